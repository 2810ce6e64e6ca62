/*
 * Shows the details of a single transaction. onCreateView binds the text views and the logo image.
 * The host activity then pushes a JSON string through the TranactionDetail callback, and
 * setTransactionDetail parses it into those views and starts the logo download. The callback must
 * come after onCreateView: if it comes earlier, the views are still null and the error is only
 * printed.
 */
package com.selrilio.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrilio.pay.R;
import com.selrilio.pay.UserTransactionDetailActivity;
import com.selrilio.pay.Utills.BitmapManager;

import org.json.JSONObject;

public class UserTransactionDetailFragment extends Fragment implements
		UserTransactionDetailActivity.TranactionDetail {

	TextView mMerchantName, mMerchantId, mTransactionID, mTransactionAmound,
			mDiscountAmount, mTotalAmount, mDate, mTime;
	ImageView iv;

	public UserTransactionDetailFragment() {
	}

	public static UserTransactionDetailFragment getInstance() {
		UserTransactionDetailFragment objUserTransactionDetailFragment = new UserTransactionDetailFragment();
		return objUserTransactionDetailFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		View rootView = inflater.inflate(R.layout.my_expense_detail, container,
				false);

		mMerchantName = (TextView) rootView.findViewById(R.id.merchantName);
		mMerchantId = (TextView) rootView.findViewById(R.id.merchantId);
		mTransactionID = (TextView) rootView.findViewById(R.id.transactionId);
		mTransactionAmound = (TextView) rootView
				.findViewById(R.id.transactionAmount);
		mDiscountAmount = (TextView) rootView.findViewById(R.id.discountAmount);
		mTotalAmount = (TextView) rootView.findViewById(R.id.totalAmount);
		mDate = (TextView) rootView.findViewById(R.id.transactionDate);
		mTime = (TextView) rootView.findViewById(R.id.transactionTime);
		iv = (ImageView) rootView.findViewById(R.id.productImage);

		return rootView;
	}

	@Override
	public void setTractionDetailData(String data) {
		setTransactionDetail(data);

	}

	private void setTransactionDetail(String data) {
		try {
			// Expects an outer object with a "transactionDetail" object inside. If that key is
			// missing, a JSONException is thrown and caught below, and no view changes. The
			// optString calls that follow return an empty string for any missing field.
			JSONObject jsonObject = new JSONObject(data).getJSONObject("transactionDetail");
			mMerchantName.setText(jsonObject.optString("merchantName"));
			mMerchantId.setText(jsonObject.optString("merchantId"));
			mTransactionID.setText(jsonObject.optString("id"));
			mTransactionAmound.setText(jsonObject.optString("netAmount"));
			mDiscountAmount.setText(jsonObject.optString("discountAmount"));
			mTotalAmount.setText(jsonObject.optString("netAmount"));
			// Expects the time as two parts separated by a space, such as "<date> <time>". With no
			// space, the array has one element: the date is set, but index 1 throws, so the time
			// and the logo are skipped.
			String[] splitDate = jsonObject.optString("time").split(" ");
			mDate.setText(splitDate[0]);
			mTime.setText(splitDate[1]);
			String imageUrl = jsonObject.optString("merchantLogoUrl");
			// The URL and both zero arguments are passed to BitmapManager as they are. An empty
			// URL is passed through as well.
			BitmapManager.INSTANCE.loadBitmap(imageUrl, iv, 0, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
}
