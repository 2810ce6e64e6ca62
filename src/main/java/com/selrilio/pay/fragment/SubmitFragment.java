/*
 * Shows the final result screen of merchant registration. When inflated, it records itself in
 * MerchantRegisterActivity.currentFrag and reads the static isRegisterComplete flag to choose
 * between the layout's default content and a failure message. The Done button reports back to the
 * host through RegistrationCompleteListener. The Email button builds a mailto intent addressed to
 * the stored support mail, with a prefilled body that names the merchant.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.MerchantRegisterActivity;
import com.selrilio.pay.R;

public class SubmitFragment extends Fragment {
    Button btn_done;
    Button btn_Email;
    TextView tvOutPut;
    TextView tvmessageText;
    TextView tvRemove;
    ImageView ivLogo;
    /**
     * Taken from the host activity in onAttach; okButtonClicked is called on it when Done is
     * pressed.
     */
    RegistrationCompleteListener listener;

    public static SubmitFragment getInstance() {
        SubmitFragment objSubmitFragment = new SubmitFragment();
        return objSubmitFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (RegistrationCompleteListener) getActivity();
        } catch (ClassCastException e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_merchant_registration_submit, container,
                false);
        // Static marker for which registration screen is showing; it is set again on every view
        // creation.
        MerchantRegisterActivity.currentFrag = "SubmitFragment";
        initializeControls(rootView);
        return rootView;
    }

    public void initializeControls(View rootView) {
        ivLogo = (ImageView) rootView.findViewById(R.id.ivLogo);
        tvOutPut = (TextView) rootView.findViewById(R.id.tvOutPut);
        tvmessageText = (TextView) rootView.findViewById(R.id.tvmessageText);
        tvRemove = (TextView) rootView.findViewById(R.id.tvRemove);
        btn_done = (Button) rootView.findViewById(R.id.btn_done);
        btn_Email = (Button) rootView.findViewById(R.id.btn_Email);

        // Only the failure case changes the views: it swaps in the failed image and message and
        // hides tvRemove. On success, the layout's own text and image stay as inflated.
        if (!MerchantRegisterActivity.isRegisterComplete) {
            tvOutPut.setText("Your application can't be" + " submitted!");
            ivLogo.setImageResource(R.drawable.failed);
            tvmessageText
                    .setText("Sorry, We could not complete your request at this moment.");
            tvRemove.setVisibility(View.GONE);
        }
        btn_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.okButtonClicked();
            }
        });

        btn_Email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    sendEmail();
                } catch (Exception e) {
                }
            }
        });
    }

    private void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // Falls back to a built-in address when the preference is null or empty, so the intent
        // always has a recipient.
        String email = PreferenceManager.getAppParam(getActivity(), PreferenceManager.STORE_SUPPORT_MAIL);
        if (email == null || email.equals("")) {
            email = "merchant@mail.example";
        }
        emailIntent.setData(Uri.parse("mailto:" + email)); // only email apps should handle this
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Registration documents");
        MerchantRegisterActivity activity = (MerchantRegisterActivity) getActivity();
        // The body embeds UserName from the static merchantInfoDO, so that object and its
        // StoreAddDO must be filled before the Email button is pressed.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Hello" + "\n\n" + "Here are my documents:-" + "\n <attach here>\n\n I can be contacted at  " + MerchantRegisterActivity.merchantInfoDO.StoreAddDO.UserName + "\n\nThank you." + "\n");

        try {
            // resolveActivity checks that some app handles the mailto intent before the chooser is
            // shown. The getActivity null checks cover the fragment having been detached when the
            // click arrives, in which case nothing is shown.
            if (getActivity() != null && emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(Intent.createChooser(emailIntent, "Send email using..."));
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException ex) {
            if (getActivity() != null)
                Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Implemented by the host activity; this fragment calls only okButtonClicked.
     */
    public interface RegistrationCompleteListener{
        public void RegistrationComplete();
        public void okButtonClicked();
    }
}
