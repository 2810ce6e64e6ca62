/*
 * Decodes a drawable resource into a Bitmap using the given context's resources.
 */
package com.selrilio.pay.Utills;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class AppUtils {

    public static Bitmap setBitmap(Context context, int drawableRes) {
        return BitmapFactory.decodeResource(context.getResources(), drawableRes);
    }
}
