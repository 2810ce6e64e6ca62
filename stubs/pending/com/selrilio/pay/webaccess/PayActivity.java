// Stand-in until issue 6 brings in the real PayActivity; delete it then.
package com.selrilio.pay.webaccess;

import android.app.Activity;

public class PayActivity extends Activity {
}
