// Stand-in until issue 13 brings in the real CollectPaymentActivity; delete it then.
package com.selrilio.pay;

import android.app.Activity;

public class CollectPaymentActivity extends Activity {
}
