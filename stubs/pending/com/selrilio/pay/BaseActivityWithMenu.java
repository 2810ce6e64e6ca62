// Stand-in until issue 12 brings in the real BaseActivityWithMenu; delete it then.
package com.selrilio.pay;

import android.app.Activity;

public class BaseActivityWithMenu extends Activity {
}
