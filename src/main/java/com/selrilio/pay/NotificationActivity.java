/*
 * Shows the push notification texts stored in preferences as rows of a pull-to-refresh list.
 * settingIds looks up the views in content_View, registers this activity as the list's listener
 * and fills the list once. A pull to refresh re-reads the stored text after a two-second delay,
 * while a load-more request only ends the loading indicator after the same delay. mHandler is
 * assigned at the end of onCreate, before any pull gesture can post work to it.
 */
package com.selrilio.pay;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.customviews.PullRefresh.XListView;
import com.selrilio.pay.lib.core.activity.BaseActivity;

public class NotificationActivity extends BaseActivity implements XListView.IXListViewListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    private XListView notificationList;
    private Handler mHandler;
    private View content_View;
    private ProgressBar progress_bar;
    private TextView noDataFound;
    private String searchString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingIds();

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_white);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Notifications");
        mHandler = new Handler();
    }

    private void settingIds() {
        // content_View must already have been assigned by initialize, because every lookup here
        // goes through it.
        notificationList = (XListView) content_View.findViewById(R.id.lvNotification);
        progress_bar = (ProgressBar) content_View.findViewById(R.id.notificationProgressBar);
        noDataFound = (TextView) content_View.findViewById(R.id.notification_no_result_found_textview);
        notificationList.setXListViewListener(this);
        showNotifications();
    }

    // The texts the pushes keep in USER_NOTIFICATION_DATA, newest first, one a row.
    private void showNotifications() {
        String data = PreferenceManager.getAppParam(this, PreferenceManager.USER_NOTIFICATION_DATA);
        // Blank lines separate entries, so "A\n\nB" gives the rows "A" and "B"; an empty string
        // gives no rows, since splitting it would yield one empty row.
        notificationList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data.isEmpty() ? new String[0] : data.split("\n\n")));
        // The empty-state label is shown only when nothing is stored and hidden otherwise.
        noDataFound.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Both the refresh and the load-more indicators are closed, so either callback can end its own
     * animation here.
     */
    private void onLoad() {
        notificationList.stopRefresh();
        notificationList.stopLoadMore();
    }

    @Override
    public View initialize() {
        content_View = getLayoutInflater().inflate(R.layout.notification_layout, null);
        return content_View;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refer_friend, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean isSubmit = false;
        // The up arrow closes the screen and reports the event as handled.
        if (id == android.R.id.home) {
            isSubmit = true;
            finish();
        } else {
            isSubmit = super.onOptionsItemSelected(item);
        }
        return isSubmit;
    }

    @Override
    public void onRefresh() {
        // After two seconds the stored text is read again, so notifications that arrived while the
        // screen was open now appear; load-more is then enabled and the indicators close.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (NotificationActivity.this != null) {
                    showNotifications();
                    notificationList.setPullLoadEnable(true);
                    onLoad();
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // There is nothing more to fetch, so the load-more indicator simply closes after the same
        // two-second delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NotificationActivity.this != null) {
                    onLoad();
                }
            }
        }, 2000);
    }

    /**
     * Each search callback returns false, leaving the SearchView to its default handling; the
     * query text is not used to filter the list.
     */
    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
