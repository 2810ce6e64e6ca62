// Stand-in until issue 7 brings in the real UserTransactionDetailActivity; delete it then.
package com.selrilio.pay;

import android.app.Activity;

public class UserTransactionDetailActivity extends Activity {
}
