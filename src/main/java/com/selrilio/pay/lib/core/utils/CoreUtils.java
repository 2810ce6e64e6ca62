/*
 * Groups static helpers that callers use independently: screen width, current-time formatting,
 * UTC-to-local conversion, mapping a link string to an Intent, adding query parameters to an
 * Intent's data, toasts, reading a picked contact's number, and view id generation. The only
 * shared mutable state is the id counter and a public boolean flag.
 */
package com.selrilio.pay.lib.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.StringRes;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.lib.core.activity.WebActivityCore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

public class CoreUtils {
    /**
     * The next id to hand out; it starts at 1 and is shared by all threads through compare-and-set
     * in generateViewId.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";


    public static boolean UPGRADE_DIALOUGE_CLICKED = false;
    public static final String CANCEL_PAYMENT_JAVASCRIPT_STRING = "javascript:cancelPayment();";
    public static final int RESULTCODE_LOGIN = 100;
    public static final int PERMISSION_REQUESTED = 1;



    /**
     * The context must be an Activity, or the cast throws ClassCastException; the width is in
     * pixels.
     */
    public static int getScreenWidth(Context mContext) {
        mContext.getResources();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenwidth = metrics.widthPixels;
        return screenwidth;
    }

    public static String getCurrentTime() {
        Calendar c = Calendar.getInstance();
        // Formats the local current time as a 24-hour hour and minutes, then the AM/PM marker,
        // then day, month and four-digit year.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:a, dd-MM-yyyy");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }


    /**
     * Parses in UTC, then reuses the same formatter in the default zone, so the output keeps the
     * input pattern. For example, 10:00:00 UTC becomes 15:30:00 on a UTC+05:30 device, with the
     * date moving if midnight is crossed. Input that fails to parse comes back unchanged.
     */
    public static String convertDate(String UTCTIme) {

        String localTime = UTCTIme;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = df.parse(UTCTIme);
            df.setTimeZone(TimeZone.getDefault());
            localTime = df.format(date);
        } catch (Exception e) {

        }
        return localTime;
    }

    public static Intent identifyDeepLink(String deeplink_url, Context mCtx, String title) {

        Intent intent = null;

        if ((deeplink_url != null) && (deeplink_url.startsWith("http://") || deeplink_url.startsWith("https://"))) {

            intent = new Intent(mCtx, WebActivityCore.class);
            intent.putExtra("title", title);
            intent.putExtra("url", deeplink_url);

        } else if ((deeplink_url != null) && deeplink_url.trim().startsWith("getit://") && PreferenceManager.getBooleanParam(mCtx, PreferenceManager.IS_LOGIN_USER)) {
            if (deeplink_url.endsWith("recharge")) {

            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink_url));
            }

        } else {
            intent = getLauncherIntent(mCtx);
        }

        return intent;
    }

    public static Intent getLauncherIntent(Context context) {

        Intent i = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // The two flags start the launcher activity in a new task and clear the task already
        // there.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return i;
    }


    public static void setDeepLinkSource(Intent intent, String from_id, String id) {

        Uri original = intent.getData();
        if (original == null) {
            return;
        }
        Uri newUri = original.buildUpon()
                .appendQueryParameter("source", from_id)
                .appendQueryParameter("id", id)
                .build();

        intent.setData(newUri);

    }


    public static void showToast(final Context ctx, final CharSequence msg) {
        if (ctx != null)
            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();

    }

    public static void showToastShort(final Context ctx, @StringRes final int msg) {
        if (ctx != null)
            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();

    }

    public static void showToastShortLength(final Context ctx, @StringRes final int msg) {
        if (ctx != null)
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(final Context ctx, @StringRes final int msg) {
        if (ctx != null)
            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();

    }

    /** The number of the phone the contact picker (ACTION_PICK on Phone.CONTENT_URI) handed back ("" when it has none). */
    public static String getPickedPhoneNumber(Context ctx, Intent data) {
        // Projects only the NUMBER column, so index 0 below is the number; the cursor is closed
        // before returning.
        Cursor cursor = ctx.getContentResolver().query(data.getData(),
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        String number = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return number;
    }



    /**
     * Generate a value suitable for use in {@link android.view.View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // Loops again when another thread changed the counter between get and compareAndSet. At
        // 0x00FFFFFF that value is returned and the counter wraps to 1.
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }



}
