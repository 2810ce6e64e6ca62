/*
 * Drives the signed-in dashboard through its user pages and checks both the screens and what
 * reached the test server's state. Each test starts from signIn(KNOWN) and opens one page: the
 * refer tiles, the web pages the drawer and the invite card name, the rating dialog, or the
 * notification inbox. settle() gives the screen that is now on top, and back() finishes it, so a
 * loop can return to the same dashboard before its next pass. Where the app works in the
 * background, waitFor polls server.state, and idleFor moves the main looper's clock past delayed
 * steps.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.customviews.PullRefresh.XListView;
import com.selrilio.pay.lib.core.activity.WebActivityCore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** From the dashboard: the refer tiles, the help/terms/invite pages, rating the app, notification settings and the inbox. */
public class UserPagesTest extends UserFlow {

    @Test
    public void theReferTilesShowTheInvitationWithTheServersLinkAndShareIt() throws Exception {
        // Both tiles must open the same refer screen, with the same link and the same share text.
        Activity dashboard = signIn(KNOWN);
        String link = server.base + "pages/invite";
        for (int tile : new int[]{R.id.user_dashboard_refer_friend, R.id.referandEarnCardView}) {
            dashboard.findViewById(tile).performClick();
            Activity refer = settle();
            assertEquals(ReferFriendActivity.class, refer.getClass());
            TextView text = refer.findViewById(R.id.referFriendText);
            assertTrue(text.isShown());
            assertTrue(text.getText().toString().endsWith(link));

            refer.findViewById(R.id.referFriendShare).performClick();
            Intent share = shadowOf(refer).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(text.getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));
            // Closing the refer screen puts the dashboard on top again, so in the next pass
            // settle() returns the new refer screen rather than this one.
            back();
        }
    }

    @Test
    public void theDrawerRowsAndTheInviteCardLoadThePagesAppInitNamed() throws Exception {
        Activity dashboard = signIn(KNOWN);
        // Each row holds the drawer title (null means the invite card is clicked instead), the
        // toolbar title to expect, and the key for both the URL path and the server's webPages
        // entry; the second title differs in case from its drawer row.
        String[][] pages = {{"Help and FAQs", "Help and FAQs", "faq"}, {"Terms and Conditions", "Terms And Conditions", "terms"},
                {null, "Invite and Earn", "refer"}};
        for (String[] page : pages) {
            if (page[0] != null) {
                clickDrawerRow(dashboard, page[0]);
            } else {
                dashboard.findViewById(R.id.referFriendsCardView).performClick();
            }
            Activity web = settle();
            assertEquals(page[1], ((WebActivityCore) web).getSupportActionBar().getTitle());
            String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
            assertEquals(server.base + "pages/" + page[2], url);
            // Fetches the loaded URL straight from the test server to check that it serves the
            // text stored for that page.
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(server.state.path("webPages").path(page[2]).path("text").asText()));
            }
            back();
        }
    }

    /**
     * Opens the rating dialog from the drawer and sets the stars without pressing anything, so
     * callers decide whether a submit follows.
     */
    private AlertDialog rate(Activity dashboard, float stars) {
        clickDrawerRow(dashboard, "Rate Us on Google Play");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(stars);
        return dialog;
    }

    private JsonNode posted() {
        return server.state.path("appReviews").path("posted");
    }

    /**
     * Below four stars the dialog asks for feedback and posts only on Submit; at four and above it
     * posts at once and then opens the store page.
     */
    @Test
    public void rateUsPostsTheFeedbackBelowFourStarsAndFromFourOpensTheStorePage() throws Exception {
        Activity dashboard = signIn(KNOWN);
        AlertDialog dialog = rate(dashboard, 2);
        EditText feedback = dialog.findViewById(R.id.ratingEditText);
        TextView submit = dialog.findViewById(R.id.ratingButton2);
        assertTrue(feedback.isShown());
        assertEquals("Submit", submit.getText().toString());
        // Letting the app run before Submit proves that setting the rating alone posts nothing.
        settle();
        assertEquals(0, posted().size());

        feedback.setText("Pages load slowly");
        submit.performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> posted().size() == 1);
        JsonNode review = posted().get(0);
        assertEquals(2.0, review.path("rating").asDouble(), 0);
        assertEquals("Pages load slowly", review.path("description").asText());
        assertEquals("user", review.path("reviewType").asText());
        assertEquals(KNOWN, review.path("userDetails").path("mobilePhone").asText());

        dialog = rate(dashboard, 5);
        assertEquals("Awesome!", ((TextView) dialog.findViewById(R.id.headingRating)).getText().toString());
        // No Submit is pressed here, so the second post comes from the five-star rating alone.
        waitFor(() -> posted().size() == 2);
        assertEquals(5.0, posted().get(1).path("rating").asDouble(), 0);
        // The store page opens after a delay, so the main looper's clock is moved on one second
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("market://details?id=com.selrilio.pay", shadowOf(dashboard).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        // From here on, an intent that no activity resolves makes startActivity throw; the
        // four-star pass then checks that the dialog still closes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog = rate(dashboard, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    /**
     * Synthesises a downward drag: down at y 10, eight moves from 60 to 410 in steps of 50, then
     * up at 410, giving a 400-pixel pull that starts a refresh.
     */
    private static void pullDown(View list) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 410; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 410, 0));
    }

    /**
     * The list wraps its data in a HeaderViewListAdapter for its header and footer, so the wrapped
     * adapter gives the count and items of the data rows alone.
     */
    private static ListAdapter rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void theNotificationItemOpensTheSettingsWhoseInboxListsThePushesTextsOnPull() throws Exception {
        Activity dashboard = signIn(KNOWN);
        ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_Notification, 0);
        Activity settings = settle();
        assertEquals(NotificationSettingsActivity.class, settings.getClass());
        assertEquals("Notification Settings", ((NotificationSettingsActivity) settings).getSupportActionBar().getTitle());

        settings.findViewById(R.id.notificationInbox).performClick();
        Activity inbox = settle();
        assertEquals(NotificationActivity.class, inbox.getClass());
        XListView list = inbox.findViewById(R.id.lvNotification);
        assertEquals(0, rows(list).getCount());
        assertTrue(inbox.findViewById(R.id.notification_no_result_found_textview).isShown());

        // The inbox reads its messages from this preference; the two texts here are split by a
        // blank line and must come back as two rows in stored order.
        PreferenceManager.setAppParam(inbox, PreferenceManager.USER_NOTIFICATION_DATA, "Store B asks for 50.00\n\nStore A was paid 120.00");
        pullDown(list);
        // The refresh finishes on the main looper after a delay, so two seconds are idled before
        // the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, rows(list).getCount());
        assertEquals("Store B asks for 50.00", rows(list).getItem(0));
        assertEquals("Store A was paid 120.00", rows(list).getItem(1));
        assertFalse(inbox.findViewById(R.id.notification_no_result_found_textview).isShown());
    }
}
