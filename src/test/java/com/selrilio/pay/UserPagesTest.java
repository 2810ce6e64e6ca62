package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.customviews.PullRefresh.XListView;
import com.selrilio.pay.lib.core.activity.WebActivityCore;
import com.selrilio.pay.lib.core.views.RatingDialogue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.StubServer;

/** Refer a friend, the help/terms/refer pages, rating the app, notification settings and the inbox. */
public class UserPagesTest extends AppTest {

    /** Starts a screen from the one on top, as the dashboard does, and lets the app settle on it. */
    private Activity open(Intent intent) throws Exception {
        top().startActivity(intent);
        return settle();
    }

    private Activity open(Class<? extends Activity> screen) throws Exception {
        return open(new Intent(top(), screen));
    }

    @Test
    public void referFriendShowsTheInvitationWithTheServersLinkAndSharesIt() throws Exception {
        launch();
        Activity refer = open(ReferFriendActivity.class);
        String link = server.base + "pages/invite";
        TextView text = refer.findViewById(R.id.referFriendText);
        assertTrue(text.isShown());
        assertTrue(text.getText().toString().endsWith(link));

        refer.findViewById(R.id.referFriendShare).performClick();
        Intent share = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text.getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theWebPageScreenLoadsThePagesAppInitNamed() throws Exception {
        Activity splash = launch();
        String[][] pages = {{"Help and FAQs", PreferenceManager.USER_FAQ_URL, "faq"},
                {"Terms And Conditions", PreferenceManager.USER_TERMS_URL, "terms"}, {"Invite and Earn", PreferenceManager.URLREFFERALCODE, "refer"}};
        for (String[] page : pages) {
            String url = PreferenceManager.getAppParam(splash, page[1]);
            Activity web = open(new Intent(splash, WebActivityCore.class).putExtra("title", page[0]).putExtra("url", url));
            assertEquals(page[0], ((WebActivityCore) web).getSupportActionBar().getTitle());
            assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(serverState().getJSONObject("webPages").getJSONObject(page[2]).getString("text")));
            }
            web.finish();
            settle();
        }
    }

    private AlertDialog rate(float stars) {
        RatingDialogue.createAndShowDialog(top());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(stars);
        return dialog;
    }

    /** The server's state, read as text: its Jackson types are the server's own, not the app's. */
    private JSONObject serverState() {
        try {
            return new JSONObject(StubServer.class.getField("state").get(server).toString());
        } catch (ReflectiveOperationException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    private JSONObject lastReview() {
        JSONArray posted = serverState().optJSONObject("appReviews").optJSONArray("posted");
        return posted.optJSONObject(posted.length() - 1);
    }

    @Test
    public void belowFourStarsTheFeedbackIsPostedWithTheStars() throws Exception {
        launch();
        AlertDialog dialog = rate(2);
        EditText feedback = dialog.findViewById(R.id.ratingEditText);
        TextView submit = dialog.findViewById(R.id.ratingButton2);
        assertTrue(feedback.isShown());
        assertEquals("Submit", submit.getText().toString());
        settle();
        assertNull(lastReview());

        feedback.setText("Pages load slowly");
        submit.performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> lastReview() != null);
        assertEquals(2.0, lastReview().getDouble("rating"), 0);
        assertEquals("Pages load slowly", lastReview().getString("description"));
        assertEquals("user", lastReview().getString("reviewType"));
    }

    @Test
    public void fourStarsOrMorePostTheStarsAndOpenTheStorePage() throws Exception {
        Activity splash = launch();
        AlertDialog dialog = rate(5);
        assertEquals("Awesome!", ((TextView) dialog.findViewById(R.id.headingRating)).getText().toString());
        waitFor(() -> lastReview() != null);
        assertEquals(5.0, lastReview().getDouble("rating"), 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("market://details?id=com.selrilio.pay", shadowOf(splash).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notificationSettingsShowTheUsersSettings() throws Exception {
        launch();
        Activity settings = open(NotificationSettingsActivity.class);
        assertEquals("Notification Settings", ((NotificationSettingsActivity) settings).getSupportActionBar().getTitle());
        assertTrue(settings.findViewById(R.id.notificationInbox).isShown());
    }

    private static void pullDown(View list) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 410; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    private static ListAdapter rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void theInboxListsThePushesTextsAndPullingRefreshesIt() throws Exception {
        launch();
        open(NotificationSettingsActivity.class).findViewById(R.id.notificationInbox).performClick();
        Activity inbox = settle();
        assertTrue(inbox instanceof NotificationActivity);
        XListView list = inbox.findViewById(R.id.lvNotification);
        assertEquals(0, rows(list).getCount());
        assertTrue(inbox.findViewById(R.id.notification_no_result_found_textview).isShown());

        PreferenceManager.setAppParam(inbox, PreferenceManager.USER_NOTIFICATION_DATA, "Store B asks for 50.00\n\nStore A was paid 120.00");
        pullDown(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, rows(list).getCount());
        assertEquals("Store B asks for 50.00", rows(list).getItem(0));
        assertEquals("Store A was paid 120.00", rows(list).getItem(1));
        assertFalse(inbox.findViewById(R.id.notification_no_result_found_textview).isShown());
    }
}
