// Stand-in until issue 8 brings in the real OurPartnerActivity; delete it then.
package com.selrilio.pay.webaccess;

import android.app.Activity;

public class OurPartnerActivity extends Activity {
}
