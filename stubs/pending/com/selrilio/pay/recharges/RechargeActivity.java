// Stand-in until issue 9 brings in the real RechargeActivity; delete it then.
package com.selrilio.pay.recharges;

import android.app.Activity;

public class RechargeActivity extends Activity {
}
