package com.selrilio.pay.fragment;

import android.support.v4.app.Fragment;

public class FragmentUserMyTransactionExpenses  extends Fragment {

}
