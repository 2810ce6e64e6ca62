/*
 * Builds the invitation text once from the app name and the stored referral URL, and shows it in
 * referFriendText. The share button hands the same text, as text/plain, to whichever app handles
 * ACTION_SEND.
 */
package com.selrilio.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.R;

/** The refer-a-friend screen: the invitation with the referral link (pref REFERALL_URL), shared as plain text. */
public class ReferFriendFragment extends Fragment {

    public static ReferFriendFragment getInstance() {
        return new ReferFriendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_refer_friend, container, false);
        // Final so the share click sends exactly the text shown. If the preference is unset, the
        // text ends with whatever getAppParam returns.
        final String text = "Hey, try out this new app " + getString(R.string.app_name)
                + ". Pay anywhere with a click, No more carrying cash. Get deals and rewards and more!. Download now - "
                + PreferenceManager.getAppParam(getActivity(), PreferenceManager.REFERALL_URL);
        ((TextView) rootView.findViewById(R.id.referFriendText)).setText(text);
        rootView.findViewById(R.id.referFriendShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                // No chooser is built; the system picks the handling app or asks the user.
                startActivity(sendIntent);
            }
        });
        return rootView;
    }
}
