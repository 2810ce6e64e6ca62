package com.selrilio.pay.fragment;

import android.support.v4.app.Fragment;

/** ViewOffersActivity only holds a field of this type. */
public class CarouselFragment extends Fragment {
}
