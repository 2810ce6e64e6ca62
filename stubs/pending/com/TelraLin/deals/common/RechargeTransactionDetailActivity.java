// Stand-in until issue 6 brings in the real RechargeTransactionDetailActivity; delete it then.
package com.TelraLin.deals.common;

import android.app.Activity;

public class RechargeTransactionDetailActivity extends Activity {
}
