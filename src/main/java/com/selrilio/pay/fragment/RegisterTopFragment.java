/*
 * Shows a four-bubble step indicator and a progress bar across the top of the merchant
 * registration flow. onCreateView binds the four buttons and the bar and starts the bar at 25.
 * Afterwards the host calls setTopBubbles with one of MerchantRegisterActivity's step constants
 * and an error flag to restyle the bubbles. Each bubble's look is set as a pair, a background
 * drawable plus a text appearance style, and every branch changes both together.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.selrilio.pay.MerchantRegisterActivity;
import com.selrilio.pay.R;

public class RegisterTopFragment extends Fragment {
   /**
    * These views are bound in initializeControls and stay null until onCreateView has run, so
    * setTopBubbles must not be called before then.
    */
   Button btnstoreDetail;
    Button btnBankInfo;
    Button btnOtherInfo;
    Button btnSubmit;
    ProgressBar progressBar1;

    /**
     * Creates the fragment with no arguments; all later state comes from setTopBubbles calls.
     */
    public static RegisterTopFragment getInstance() {
        RegisterTopFragment objRegisterTopFragment = new RegisterTopFragment();
        return objRegisterTopFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_top, container, false);
        initializeControls(rootView);
        return rootView;
    }

    public void initializeControls(View rootView) {
        btnstoreDetail = (Button) rootView.findViewById(R.id.btnstoreDetail);
        btnBankInfo = (Button) rootView.findViewById(R.id.btnBankInfo);
        btnOtherInfo = (Button) rootView.findViewById(R.id.btnOtherInfo);
        btnSubmit = (Button) rootView.findViewById(R.id.btnSubmit);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        // Starting value before any step is completed; the success branches below raise it to 35,
        // 50, 85 and 100.
        progressBar1.setProgress(25);

    }

    /**
     * Restyles the bubbles for one step by comparing step against four MerchantRegisterActivity
     * constants. A value matching none of them changes nothing beyond the gray reset done when
     * error is true. With error false, the bubbles up to and including step turn gray, the rest
     * get btn_oval with white text, and the bar moves forward. With error true, the bar keeps its
     * last value.
     */
    public void setTopBubbles(int step, boolean error) {
        //reset all
        if (error) {
            btnstoreDetail.setTextAppearance(getActivity(), R.style.drawable_circle_gray);
            btnBankInfo.setTextAppearance(getActivity(), R.style.drawable_circle_gray);
            btnOtherInfo.setTextAppearance(getActivity(), R.style.drawable_circle_gray);
            btnSubmit.setTextAppearance(getActivity(), R.style.drawable_circle_gray);
            btnstoreDetail.setBackgroundResource(R.drawable.btn_oval_gray);
            btnBankInfo.setBackgroundResource(R.drawable.btn_oval_gray);
            btnOtherInfo.setBackgroundResource(R.drawable.btn_oval_gray);
            btnSubmit.setBackgroundResource(R.drawable.btn_oval_gray);

        }
        // Example: STORE_DETAIL with error false sets the bar to 35, grays the store detail bubble
        // and leaves the other three as white text on btn_oval.
        if (step == MerchantRegisterActivity.STORE_DETAIL) {
            if (error) {
                btnstoreDetail.setBackgroundResource(R.drawable.btn_oval_red);
                btnstoreDetail.setTextAppearance(getActivity(), R.style.drawable_circle_red);

            } else {
                progressBar1.setProgress(35);
                btnstoreDetail.setBackgroundResource(R.drawable.btn_oval_gray);
                btnOtherInfo.setBackgroundResource(R.drawable.btn_oval);
                btnBankInfo.setBackgroundResource(R.drawable.btn_oval);
                btnSubmit.setBackgroundResource(R.drawable.btn_oval);

                btnstoreDetail.setTextAppearance(getActivity(), R.style.drawable_circle_gray);
                btnOtherInfo.setTextAppearance(getActivity(), R.style.drawable_circle_white);
                btnBankInfo.setTextAppearance(getActivity(), R.style.drawable_circle_white);
                btnSubmit.setTextAppearance(getActivity(), R.style.drawable_circle_white);
            }

        } else if (step == MerchantRegisterActivity.OTHER_DETAIL) {
            if (error) {
                btnOtherInfo.setTextAppearance(getActivity(), R.style.drawable_circle_red);
                btnOtherInfo.setBackgroundResource(R.drawable.btn_oval_red);
            } else {
                progressBar1.setProgress(50);
                btnstoreDetail.setBackgroundResource(R.drawable.btn_oval_gray);
                btnOtherInfo.setBackgroundResource(R.drawable.btn_oval_gray);
                btnBankInfo.setBackgroundResource(R.drawable.btn_oval);
                btnSubmit.setBackgroundResource(R.drawable.btn_oval);

                btnstoreDetail.setTextAppearance(getActivity(), R.style.drawable_circle_gray);
                btnOtherInfo.setTextAppearance(getActivity(), R.style.drawable_circle_gray);
                btnBankInfo.setTextAppearance(getActivity(), R.style.drawable_circle_white);
                btnSubmit.setTextAppearance(getActivity(), R.style.drawable_circle_white);

            }

        } else if (step == MerchantRegisterActivity.BANK_DETAIL) {
            if (error) {
                btnBankInfo.setTextAppearance(getActivity(), R.style.drawable_circle_red);
                btnBankInfo.setBackgroundResource(R.drawable.btn_oval_red);

            } else {
                progressBar1.setProgress(85);
                btnstoreDetail.setBackgroundResource(R.drawable.btn_oval_gray);
                btnOtherInfo.setBackgroundResource(R.drawable.btn_oval_gray);
                btnBankInfo.setBackgroundResource(R.drawable.btn_oval_gray);
                btnSubmit.setBackgroundResource(R.drawable.btn_oval);

                btnstoreDetail.setTextAppearance(getActivity(), R.style.drawable_circle_gray);
                btnOtherInfo.setTextAppearance(getActivity(), R.style.drawable_circle_gray);
                btnBankInfo.setTextAppearance(getActivity(), R.style.drawable_circle_gray);
                btnSubmit.setTextAppearance(getActivity(), R.style.drawable_circle_white);

            }
        } else if (step == MerchantRegisterActivity.SUBMIT) {
            if (error) {
                btnSubmit.setTextAppearance(getActivity(), R.style.drawable_circle_red);
                btnSubmit.setBackgroundResource(R.drawable.btn_oval_red);

            } else {
                progressBar1.setProgress(100);
                btnstoreDetail.setBackgroundResource(R.drawable.btn_oval_gray);
                btnOtherInfo.setBackgroundResource(R.drawable.btn_oval_gray);
                btnBankInfo.setBackgroundResource(R.drawable.btn_oval_gray);
                btnSubmit.setBackgroundResource(R.drawable.btn_oval_gray);

                btnstoreDetail.setTextAppearance(getActivity(), R.style.drawable_circle_gray);
                btnOtherInfo.setTextAppearance(getActivity(), R.style.drawable_circle_gray);
                btnBankInfo.setTextAppearance(getActivity(), R.style.drawable_circle_gray);
                btnSubmit.setTextAppearance(getActivity(), R.style.drawable_circle_gray);

            }
        }


    }
}
