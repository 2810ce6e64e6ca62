/*
 * Hosts the refer-a-friend screen: initialize inflates a frame layout, places ReferFriendFragment
 * in its container and sets up the action bar, whose up arrow finishes the activity.
 */
package com.selrilio.pay;

import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.selrilio.pay.fragment.ReferFriendFragment;
import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.TrackerUtils;

public class ReferFriendActivity extends BaseActivity {
	private TrackerUtils trackerUtils;

	@Override
	public View initialize() {

		FrameLayout FL_activity_referfriend = (FrameLayout) this.getLayoutInflater().inflate(R.layout.activity_coupon, null);

		try
		{
			// commitAllowingStateLoss lets the add go through even after state is saved; an
			// exception here leaves the container empty.
			getSupportFragmentManager().beginTransaction().add(R.id.container, ReferFriendFragment.getInstance()).commitAllowingStateLoss();
		}catch(Exception e){}
		trackerUtils = TrackerUtils.getInstance(this);


		ActionBar actionBar = getSupportActionBar();


		actionBar.setHomeAsUpIndicator(R.drawable.back_white);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Refer a Friend");
		return FL_activity_referfriend;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything shows the options menu with no items of its
		// own.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:

				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);

		}


	}

}
