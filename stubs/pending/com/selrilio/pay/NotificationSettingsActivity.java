// Stand-in until issue 11 brings in the real NotificationSettingsActivity; delete it then.
package com.selrilio.pay;

import android.app.Activity;

public class NotificationSettingsActivity extends Activity {
}
