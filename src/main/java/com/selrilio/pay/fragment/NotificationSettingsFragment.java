/*
 * Shows the notification settings screen, inflating one of two layouts depending on the fromUser
 * flag. getInstance(boolean) stores the flag both in a field and in the arguments Bundle.
 * onCreateView reads it back from the arguments, so the Bundle value takes precedence. The
 * no-argument getInstance sets no arguments, so the flag stays false and the non-user layout is
 * used.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrilio.pay.R;

public class NotificationSettingsFragment extends Fragment {

    boolean fromUser = false;

    public static NotificationSettingsFragment getInstance(boolean fromUser) {
        NotificationSettingsFragment objNotificationSettingsFragment = new NotificationSettingsFragment();
        objNotificationSettingsFragment.fromUser = fromUser;
        // Putting the flag in the arguments lets it survive when the system re-creates the
        // fragment, which does not keep the field.
        Bundle args = new Bundle();
        args.putBoolean("fromUser", fromUser);
        objNotificationSettingsFragment.setArguments(args);
        return objNotificationSettingsFragment;
    }

    public static NotificationSettingsFragment getInstance() {
        NotificationSettingsFragment objNotificationSettingsFragment = new NotificationSettingsFragment();
        return objNotificationSettingsFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView;
        // Falls back to false when the key is absent.
        if (getArguments() != null) {
            fromUser = getArguments().getBoolean("fromUser", false);
        }
        if (fromUser) {
            rootView = inflater.inflate(
                    R.layout.fragment_notification_setting_user, container, false);

        } else {
            rootView = inflater.inflate(
                    R.layout.fragment_notification_setting, container, false);
        }
        return rootView;
    }
}
