// Stand-in until issue 7 brings in the real RechargeHistoryActivity; delete it then.
package com.selrilio.pay.recharges;

import android.app.Activity;

public class RechargeHistoryActivity extends Activity {
}
