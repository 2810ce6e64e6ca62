// Stand-in until issue 11 brings in the real ReferFriendActivity; delete it then.
package com.selrilio.pay;

import android.app.Activity;

public class ReferFriendActivity extends Activity {
}
