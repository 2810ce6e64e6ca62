// Stand-in until issue 5 brings in the real LoadWalletActivity; delete it then.
package com.selrilio.pay.webaccess;

import android.app.Activity;

public class LoadWalletActivity extends Activity {
}
