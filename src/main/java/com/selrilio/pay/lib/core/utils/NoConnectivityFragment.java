/*
 * Captures the host activity as CheckInternet when attached. The view reports the screen name from
 * the "Page" argument, and Retry calls the host's replaceFragment.
 */
package com.selrilio.pay.lib.core.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilio.pay.lib.core.R;

/** Shown instead of a page when there is no network; Retry asks the host (CheckInternet) to try again. */
public class NoConnectivityFragment extends Fragment {

    private CheckInternet checkInternet;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement CheckInternet, otherwise this cast throws ClassCastException on
        // attach.
        checkInternet = (CheckInternet) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_no_connectivity, container, false);
        // Requires arguments holding a "Page" string to be set before the view is created.
        TrackerUtils.getInstance(getActivity()).setScreenNameInGA(getArguments().getString("Page"));
        rootView.findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInternet.replaceFragment();
            }
        });
        return rootView;
    }

    public interface CheckInternet {
        void replaceFragment();
    }
}
