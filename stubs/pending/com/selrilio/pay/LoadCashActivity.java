// Stand-in until issue 13 brings in the real LoadCashActivity; delete it then.
package com.selrilio.pay;

import android.app.Activity;

public class LoadCashActivity extends Activity {
}
