// Stand-in until issue 10 brings in the real WebActivityDeals; delete it then.
package com.selrilio.pay;

import android.app.Activity;

public class WebActivityDeals extends Activity {
}
