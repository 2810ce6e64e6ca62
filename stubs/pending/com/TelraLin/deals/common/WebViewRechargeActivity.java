// Stand-in until issue 5 brings in the real WebViewRechargeActivity; delete it then.
package com.TelraLin.deals.common;

import android.app.Activity;

public class WebViewRechargeActivity extends Activity {
}
