// Stand-in until issue 13 brings in the real OurCustomerActivity; delete it then.
package com.selrilio.pay.webaccess;

import android.app.Activity;

public class OurCustomerActivity extends Activity {
}
