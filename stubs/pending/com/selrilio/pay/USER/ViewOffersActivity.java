// Stand-in until issue 7 brings in the real ViewOffersActivity; delete it then.
package com.selrilio.pay.USER;

import android.app.Activity;

public class ViewOffersActivity extends Activity {

    public static String[] colors = {
            "#75B2FC", "#75B2FC", "#75B2FC", "#75B2FC",
            "#75B2FC", "#75B2FC", "#75B2FC", "#75B2FC",
            "#75B2FC", "#75B2FC", "#75B2FC", "#75B2FC",
            "#75B2FC", "#75B2FC", "#75B2FC", "#75B2FC",
            "#75B2FC", "#75B2FC", "#75B2FC", "#75B2FC",
            "#75B2FC", "#75B2FC", "#75B2FC", "#75B2FC",
            "#75B2FC", "#75B2FC"};
}
