// Stand-in until issue 13 brings in the real TransactionDetailActivity; delete it then.
package com.selrilio.pay;

import android.app.Activity;

public class TransactionDetailActivity extends Activity {
}
