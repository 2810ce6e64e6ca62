// Stand-in until issue 5's LoadWalletTransactionActivity (the wallet-load result) is taken in; delete it then.
package com.selrilio.pay;

import android.app.Activity;

public class LoadWalletTransactionActivity extends Activity {
}
