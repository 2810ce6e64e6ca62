/*
 * For each part of a received SMS broadcast, looks for a standalone six-digit code. The first one
 * found is rebroadcast to this app's own package.
 */
package com.selrilio.pay.Utills;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads an incoming SMS and hands the OTP it carries to the OTP screen ("OTP_RECIEVED" with "OTP_CODE"). */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * The lookarounds reject digits inside longer numbers: "code 123456." matches, but "1234567"
     * does not.
     */
    private static final Pattern OTP = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            Matcher otp = OTP.matcher(message.getMessageBody());
            if (otp.find()) {
                // setPackage limits delivery to receivers inside this app.
                context.sendBroadcast(new Intent("OTP_RECIEVED").setPackage(context.getPackageName()).putExtra("OTP_CODE", otp.group()));
                // Stops at the first match, so later message parts are not checked.
                return;
            }
        }
    }
}
