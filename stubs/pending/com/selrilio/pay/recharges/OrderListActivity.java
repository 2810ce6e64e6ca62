// Stand-in until issue 7 brings in the real OrderListActivity; delete it then.
package com.selrilio.pay.recharges;

import android.app.Activity;

public class OrderListActivity extends Activity {
}
