/*
 * Writes error lines to the Android log; a null message is logged as the text "null".
 */
package com.selrilio.pay.Utills;

import android.util.Log;

public class LogUtils {

    public static void errorLog(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
