/*
 * Shows a receipt for one transaction. initialize adds UserTransactionDetailFragment, reads the id
 * extra and requests that transaction. A status 1 response is passed as raw JSON text to the
 * fragment's setTractionDetailData on the main thread. Other outcomes go to BaseActivity's message
 * helpers.
 */
package com.selrilio.pay;

import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selrilio.lib.network.legacy.NetworkingCallbackInterface;
import com.selrilio.pay.fragment.UserTransactionDetailFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.webaccess.RequestHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTransactionDetailActivity extends BaseActivity {

	/**
	 * Kept so the response callback reaches the same fragment instance that was added to the
	 * container.
	 */
	UserTransactionDetailFragment	mUserTransactionDetailFragment;
	String							id;

	@Override
	public View initialize() {

		FrameLayout FL_activity_transaction_detail = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_transaction_detail, null);

		mUserTransactionDetailFragment = UserTransactionDetailFragment.getInstance();

		try {
			getSupportFragmentManager().beginTransaction().add(R.id.container, mUserTransactionDetailFragment).commitAllowingStateLoss();
		} catch (Exception e) {
		}
		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeAsUpIndicator(R.drawable.back_white);
		// Read from the intent's extras, which must exist. It is read before getTransactioDetail,
		// which sends it with the request.
		id = getIntent().getExtras().getString("id");

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Receipt");
		getTransactioDetail();

		return FL_activity_transaction_detail;
	}

	private void getTransactioDetail() {
		RequestHandler.getTransaction1(id, new NetworkingCallbackInterface() {

			@Override
			public void onSuccess(NetworkResponse response, boolean fromCache) {
				byte[] dataByte = response.data;
				final String dataResponse = new String(dataByte);

				try {
					JSONObject jsonObject = new JSONObject(dataResponse);
					final int status = jsonObject.optInt("status");

					if (status == 1) {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								mUserTransactionDetailFragment.setTractionDetailData(dataResponse);

							}
						});

					} else {

						// Any status other than 1 passes the raw body bytes to showMessage.
						showMessage(dataByte);

					}
				} catch (JSONException e) {
					// A body that is not JSON is printed and a retry message is shown; the
					// fragment receives nothing.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(UserTransactionDetailActivity.this, "Please try again/later", Toast.LENGTH_LONG).show();
						}
					});

				}
			}

			@Override
			public void onFailure(VolleyError error) {
				showErrorMessage(error);
			}

			public void onNetworkFailure(final String error) {
				showNetworkErrorMessage(error);
			}
		});

	}

	/**
	 * Declares the single call that carries the raw JSON receipt text.
	 */
	public interface TranactionDetail {
		void setTractionDetailData(String result);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
