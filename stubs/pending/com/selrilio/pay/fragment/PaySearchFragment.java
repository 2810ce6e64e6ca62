// Stand-in until PaySearchFragment compiles (it hosts issue 8's merchant search); delete it then.
package com.selrilio.pay.fragment;

import android.support.v4.app.Fragment;

public class PaySearchFragment extends Fragment {

    public PaySearchFragment(String type) {
    }
}
