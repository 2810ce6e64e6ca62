// Stand-in until issue 13 brings in the real MerchantTransactionActivity; delete it then.
package com.selrilio.pay;

import android.app.Activity;

public class MerchantTransactionActivity extends Activity {
}
