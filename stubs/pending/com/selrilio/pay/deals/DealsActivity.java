// Stand-in until issue 10 brings in the real DealsActivity; delete it then.
package com.selrilio.pay.deals;

import android.app.Activity;

public class DealsActivity extends Activity {
}
