/*
 * Lets the user pick between the user path and the merchant path. The user button opens
 * AskUserDeshboardActivity from a click listener. The merchant button is driven by this fragment's
 * own touch handler, which repaints it while pressed and opens MerchantRegisterActivity on
 * release. Each path starts the next activity with request code 20000 and then finishes the
 * hosting activity, so Back does not return to this screen.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selrilio.pay.AskUserDeshboardActivity;
import com.selrilio.pay.MerchantRegisterActivity;
import com.selrilio.pay.R;

public class AskUserMerchantFragment extends Fragment implements View.OnTouchListener {

    Button btnUSER, btnMERCHANT;

    /**
     * Builds a fresh fragment with no arguments bundle attached.
     */
    public static AskUserMerchantFragment getInstance(boolean isBeginning) {
        final AskUserMerchantFragment objAskUserMerchantFragment = new AskUserMerchantFragment();
        return objAskUserMerchantFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_askuser_merchant,
                container, false);
        initializeControls(rootView);
        return rootView;
    }

    public void initializeControls(View rootView) {
        btnUSER = (Button) rootView.findViewById(R.id.btnUSER);
        btnMERCHANT = (Button) rootView.findViewById(R.id.btnMERCHANT);
        // The merchant button gets touch handling instead of a click listener so it can show its
        // own pressed colors; its navigation happens in onTouch.
        btnMERCHANT.setOnTouchListener(this);
        btnUSER.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AskUserDeshboardActivity.class);
                startActivityForResult(i, 20000);
                getActivity().finish();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Finger down paints the pressed look: green background and white text.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(R.drawable.btn_green);
            ((Button) view).setTextColor(getResources().getColor(R.color.white_primary));

        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Release restores the idle gray look, then picks the target activity from the view
            // id.
            view.setBackgroundResource(R.drawable.btn_blank_gray);

            ((Button) view).setTextColor(getResources().getColor(R.color.gray3));
            if (view.getId() == R.id.btnUSER) {
                Intent i = new Intent(getActivity(), AskUserDeshboardActivity.class);
                startActivityForResult(i, 20000);
                getActivity().finish();
            } else {
                Intent i = new Intent(getActivity(), MerchantRegisterActivity.class);
                startActivityForResult(i, 20000);
                getActivity().finish();
            }

        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture, such as a parent taking over the touch, restores the idle look
            // without navigating.
            view.setBackgroundResource(R.drawable.btn_blank_gray);
            ((Button) view).setTextColor(getResources().getColor(R.color.gray3));
        }
        // Returning true consumes every event, so the button's default touch handling, including
        // any click listener, never runs for views using this handler.
        return true;
    }
}
