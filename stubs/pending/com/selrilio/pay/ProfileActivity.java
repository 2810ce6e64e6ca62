// Stand-in until issue 11 brings in the real ProfileActivity; delete it then.
package com.selrilio.pay;

import android.app.Activity;

public class ProfileActivity extends Activity {
}
