// Stand-in until issue 12 brings in the real MerchantLoginActivity; delete it then.
package com.selrilio.pay;

import android.app.Activity;

public class MerchantLoginActivity extends Activity {
}
