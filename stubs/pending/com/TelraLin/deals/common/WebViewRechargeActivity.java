// Stand-in until issue 5's WebViewRechargeActivity (the payment page) is taken in; delete it then.
package com.TelraLin.deals.common;

import android.app.Activity;

public class WebViewRechargeActivity extends Activity {
}
