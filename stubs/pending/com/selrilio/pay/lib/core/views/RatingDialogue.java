// Stand-in until issue 11 brings in the real RatingDialogue; delete it then.
package com.selrilio.pay.lib.core.views;

import android.content.Context;

public class RatingDialogue {

    public static void createAndShowDialog(final Context mContext) {
    }
}
