/*
 * Shows five store fields filled from the shared MerchantRegisterActivity.merchantInfoDO, creating
 * its StoreDetailDO on first use. On Next, it copies the fields back into that same object,
 * replaces the lower container with BankDetailFragment, moves the top bubbles to the bank step and
 * logs the click. State lives in the activity's static fields, so entries survive moving between
 * steps.
 */
package com.selrilio.pay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selrilio.pay.DataObjects.MerchantStoreDetailDO;
import com.selrilio.pay.MerchantRegisterActivity;
import com.selrilio.pay.R;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

/** Step 2 of the merchant registration: the store's other details, kept in merchantInfoDO's StoreDetailDO. */
public class OtherDetailFragment extends Fragment {

    EditText etStoreDescription, etBusinessType, etStorePhone, etEmergencyContact, etEmail;

    public static OtherDetailFragment getInstance() {
        return new OtherDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_merchant_other_detail, container, false);
        // Records this step as the current one in the activity's static field.
        MerchantRegisterActivity.currentFrag = "OtherDetailFragment";
        etStoreDescription = (EditText) rootView.findViewById(R.id.etStoreDescription);
        etBusinessType = (EditText) rootView.findViewById(R.id.etBusinessType);
        etStorePhone = (EditText) rootView.findViewById(R.id.etStorePhone);
        etEmergencyContact = (EditText) rootView.findViewById(R.id.etEmergencyContact);
        etEmail = (EditText) rootView.findViewById(R.id.etEmail);

        // Creates the detail object only once; later visits reuse it, so earlier entries show
        // again.
        if (MerchantRegisterActivity.merchantInfoDO.StoreDetailDO == null) {
            MerchantRegisterActivity.merchantInfoDO.StoreDetailDO = new MerchantStoreDetailDO();
        }
        // Final so the click listener can write back into this same object.
        final MerchantStoreDetailDO storeDetailDO = MerchantRegisterActivity.merchantInfoDO.StoreDetailDO;
        etStoreDescription.setText(storeDetailDO.StoreDescription);
        etBusinessType.setText(storeDetailDO.Buss_Type);
        etStorePhone.setText(storeDetailDO.Store_Phone_Number);
        etEmergencyContact.setText(storeDetailDO.Emergency_Contact_Detail);
        etEmail.setText(storeDetailDO.EmailID);

        rootView.findViewById(R.id.OtherDetailsbtnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the text as typed; no field is checked, so empty fields are saved as
                // empty strings.
                storeDetailDO.StoreDescription = etStoreDescription.getText().toString();
                storeDetailDO.Buss_Type = etBusinessType.getText().toString();
                storeDetailDO.Store_Phone_Number = etStorePhone.getText().toString();
                storeDetailDO.Emergency_Contact_Detail = etEmergencyContact.getText().toString();
                storeDetailDO.EmailID = etEmail.getText().toString();
                try {
                    // addToBackStack lets Back return to this step. commitAllowingStateLoss lets
                    // the commit run even after state is saved. Any exception is swallowed, so the
                    // bubble update and tracking below still run.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.containerBottom, BankDetailFragment.getInstance()).addToBackStack(null).commitAllowingStateLoss();
                } catch (Exception e) {
                }
                // Moves the progress bubbles on to the bank-detail step.
                MerchantRegisterActivity.objRegisterTopFragment.setTopBubbles(MerchantRegisterActivity.BANK_DETAIL, false);
                TrackerUtils.getInstance(getActivity()).FireEvent("Merchant Registration Screen", "button click", "Next");
            }
        });
        return rootView;
    }
}
