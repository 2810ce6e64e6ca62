/*
 * Drives the deals screens through the same harness: the list and its tabs, a deal's detail with
 * its offers and quantities, free and call offers, the deals web pages, and buying through
 * sign-in, the email form and the payment page. The server's JSON state is both set up and
 * checked: tests add or find deals in it and read back the orders, vouchers and sms it records.
 * Helpers set the location, advance the main looper's clock for posted waits, and find tabs,
 * lists, quantity spinners and views by their place in the layout. Links from outside the app are
 * resolved through the manifest's filters, as the system would resolve them.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsSpinner;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.TelraLin.deals.common.WebViewRechargeActivity;
import com.TelraLin.deals.ui.activity.DealDetailActivity;
import com.TelraLin.deals.ui.activity.DealsFillExtraDetailsActivity;
import com.TelraLin.deals.ui.activity.DealsWebviewActivity;
import com.TelraLin.deals.ui.fragments.DealsRecyclerFragment;
import com.fasterxml.jackson.databind.JsonNode;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selrilio.lib.login.activity.AskMobileNoActivity;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.deals.CategoryPagerAdapter;
import com.selrilio.pay.deals.DealsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Deals: browse by city, a deal's details, buying, free vouchers, the deals web pages. */
@Config(shadows = DealsTest.SpinnerAsOnADevice.class)
public class DealsTest extends UserFlow {

    /**
     * Robolectric's spinner tells its listener of every setSelection at once, so a listener that sets the selection
     * (DealDetailActivity's quantity) would recurse; on a device the listener hears of changes only, after layout.
     */
    @Implements(AbsSpinner.class)
    public static class SpinnerAsOnADevice extends ShadowAdapterView {
    }

    /**
     * A deal's page starts its spinner's endless animation and only hides the spinner's frame; under Robolectric's
     * paused looper each frame schedules the next at once, so the app would never settle: stop it as the page starts.
     */
    @Before
    public void stopTheDealPagesSpinner() {
        // Registered on the application before each test, so every DealDetailActivity opened later
        // is caught as it starts.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // onActivityStarted comes after onCreate, so the detail's layout and its progress
                // view already exist at this point.
                if (activity instanceof DealDetailActivity) {
                    ((CircularProgressView) activity.findViewById(R.id.progress_view)).stopAnimation();
                }
            }

            // The interface requires the remaining callbacks; they do nothing here.
            public void onActivityCreated(Activity activity, Bundle state) {}
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /** Lets the user's last location be this point, with location permitted and on (or off). */
    private static void locatedAt(double lat, double lng, boolean on) {
        // Permission is granted whether or not the provider is on, so on=false tests a location
        // that is permitted but disabled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // The last location is set even with the provider off, so turning the provider on later
        // finds the point already in place.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Lets the app work through a wait it posted (DealsFragment reads the location 2 s after asking for it). */
    private Activity settleAfter(Duration wait) throws Exception {
        // idleFor moves the paused looper's clock forward and runs the posts that fall due within
        // the wait; settle on its own runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        return settle();
    }

    private static List<String> tabs(Activity deals) {
        // The tab layout's first child is the strip with one view per tab, each holding its title
        // in R.id.tabtext; with no categories the list comes back empty.
        ViewGroup strip = (ViewGroup) ((ViewGroup) deals.findViewById(R.id.deals_sliding_tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i).findViewById(R.id.tabtext)).getText().toString());
        }
        return titles;
    }

    /** The deal list of a tab. */
    private static RecyclerView list(Activity deals, int tab) {
        ViewPager pager = deals.findViewById(R.id.deals_view_pager);
        // Asks the pager's adapter for the page at that position; the page's view must already
        // exist, so the pager must already have created that tab.
        DealsRecyclerFragment page = (DealsRecyclerFragment) ((CategoryPagerAdapter) pager.getAdapter()).instantiateItem(pager, tab);
        return page.getView().findViewById(R.id.view_all_recycler_view);
    }

    @Test
    public void dealsOfTheCityNearTheUserOnceLocationIsOnOrOfAPickedCityInTabsThatLoadMoreOnScroll() throws Exception {
        locatedAt(19.12, 72.85, false);
        Activity dashboard = signIn(KNOWN);
        dashboard.findViewById(R.id.findDealsCardView).performClick();
        Activity deals = settle();
        assertEquals(DealsActivity.class, deals.getClass());
        assertTrue(tabs(deals).isEmpty());

        locatedAt(19.12, 72.85, true);
        // Hands the deals screen an OK result for request code 5 with no data; the 2 s advance
        // then lets the delayed location read run.
        shadowOf(deals).callOnActivityResult(5, Activity.RESULT_OK, null);
        settleAfter(Duration.ofSeconds(2));
        // The point now resolves to Mumbai, which is shown in the city field and saved as the
        // preference.
        assertEquals("Mumbai", ((TextView) deals.findViewById(R.id.autocompletePlaces)).getText().toString());
        assertEquals("Mumbai", PreferenceManager.getAppParam(deals, PreferenceManager.SAVED_CITY));
        assertEquals(Arrays.asList("Food", "Spa"), tabs(deals));
        RecyclerView food = list(deals, 0);
        // The first tab's list starts with 10 deals.
        assertEquals(10, food.getAdapter().getItemCount());
        View pizza = withText(deals, "Pizza for two");
        assertNotNull(pizza);
        // A deal card sits three parents above its title text, and its prices, discount and view
        // count are looked up within it.
        View card = (View) pizza.getParent().getParent().getParent();
        assertNotNull(withText(card, "300"));
        assertNotNull(withText(card, "500"));
        assertNotNull(withText(card, "40% OFF"));
        assertNotNull(withText(card, "120 views"));

        // Scrolling to the last of the 10 rows loads the next page, giving 12.
        food.scrollToPosition(9);
        settle();
        assertEquals(12, food.getAdapter().getItemCount());

        AutoCompleteTextView city = deals.findViewById(R.id.autocompletePlaces);
        ListAdapter mumbai = city.getAdapter();
        // Two letters leave the suggestion adapter as it was; three letters bring a new adapter
        // whose first entry is Delhi.
        city.setText("De");
        settle();
        assertSame(mumbai, city.getAdapter());
        city.setText("Del");
        settle();
        assertEquals("Delhi", city.getAdapter().getItem(0));
        city.setText("Delhi");
        // The listener is called directly with null views and position 0, so it has to work from
        // the adapter's item alone.
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        settle();
        assertEquals(Arrays.asList("Food", "Activities"), tabs(deals));
        // Delhi's Food tab holds a single deal.
        assertEquals(1, list(deals, 0).getAdapter().getItemCount());
        assertNotNull(withText(deals, "Kebab platter"));

        // back returns the dashboard, and a reopened deals screen shows Mumbai and its tabs, not
        // the Delhi picked before.
        back().findViewById(R.id.findDealsCardView).performClick();
        Activity again = settle();
        assertEquals("Mumbai", ((TextView) again.findViewById(R.id.autocompletePlaces)).getText().toString());
        assertEquals(Arrays.asList("Food", "Spa"), tabs(again));
    }

    /** Opens a link as the system does for a link tapped outside the app: the app screen whose filter takes it. */
    private Activity openLink(String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The link must match some manifest filter, or resolveActivity returns null and the next
        // line fails.
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The screen is started from the top screen with an explicit class, so the harness's step
        // finds it among that screen's started activities and pushes it.
        top().startActivity(intent.setClassName(screen.activityInfo.packageName, screen.activityInfo.name));
        return settle();
    }

    /** The quantity spinner of an offer (offer rows follow their radio buttons in the group). */
    private static Spinner quantity(Activity detail, int offer) {
        // Radio buttons and offer rows alternate in the group, so offer n's row is child 2n+1
        // (offer 1 is child 3), and the row's last child is the spinner.
        ViewGroup row = (ViewGroup) ((RadioGroup) detail.findViewById(R.id.radioGroup)).getChildAt(offer * 2 + 1);
        return (Spinner) row.getChildAt(row.getChildCount() - 1);
    }

    private ObjectNode deal(String id) {
        // Searches the server's deals one by one, comparing the text of each id; returns null when
        // none matches.
        for (JsonNode deal : server.state.withArray("deals")) {
            if (deal.path("id").asText().equals(id)) {
                return (ObjectNode) deal;
            }
        }
        return null;
    }

    /** Signs in with the location allowed and Mumbai as the saved city. */
    private Activity signInInMumbai() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The saved city is set before sign-in, so the deals screen opens on Mumbai without
        // reading a location.
        PreferenceManager.setAppParam(RuntimeEnvironment.getApplication(), PreferenceManager.SAVED_CITY, "Mumbai");
        return signIn(KNOWN);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aDealCardShowsTheDealsDetailsAndTheButtonPricesThePickedOfferAndQuantity() throws Exception {
        signInInMumbai().findViewById(R.id.findDealsCardView).performClick();
        Activity deals = settle();
        ((View) withText(deals, "Pizza for two").getParent().getParent().getParent()).performClick();
        // The card, three parents above the title, opens the deal's detail.
        Activity detail = settle();

        assertEquals(DealDetailActivity.class, detail.getClass());
        assertEquals("Deal Details", text(detail, R.id.tvSearch));
        assertEquals("Pizza for two", text(detail, R.id.dealTitle));
        assertEquals("Pizza Corner", text(detail, R.id.dealMerchantName));
        assertEquals("Near Andheri station", text(detail, R.id.merchantLandMark));
        assertEquals("9820000101", text(detail, R.id.merchantMobile));
        assertEquals("Two medium pizzas and two soft drinks.", text(detail, R.id.dealDescription).trim());
        assertEquals("Dine-in or take away", text(detail, R.id.dealFeature));
        assertTrue(text(detail, R.id.dealFinePrint).contains("Not on holidays"));
        assertFalse(text(detail, R.id.dealFinePrint).contains("<li>"));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.bannerviewpager)).getAdapter().getCount());
        // The card showed 120 views; opening the detail raised the server's count to 121.
        assertEquals(121, deal("101").path("views").asInt());
        assertNotNull(withText(detail, "40% OFF"));
        assertNotNull(withText(detail, "45% OFF"));
        // The first offer is checked with quantity 1, so the button shows its price of 300.
        assertEquals("GET THIS DEAL @ \u20b9300", text(detail, R.id.tvGetDeal));
        // Each offer's spinner has its own number of entries: 4 for the first offer, 50 for the
        // second.
        assertEquals(4, quantity(detail, 0).getAdapter().getCount());
        assertEquals(50, quantity(detail, 1).getAdapter().getCount());

        // Position 2 is quantity 3, so the price becomes 3 x 300 = 900, and the unchecked offer's
        // spinner stays disabled.
        quantity(detail, 0).setSelection(2);
        settle();
        assertEquals("GET THIS DEAL @ \u20b9900", text(detail, R.id.tvGetDeal));
        assertFalse(quantity(detail, 1).isEnabled());

        ((RadioButton) withText(detail, "Pizza for four")).setChecked(true);
        settle();
        // Checking the second offer enables only its spinner, at position 0, so the button prices
        // one of that offer: 550.
        assertEquals("GET THIS DEAL @ \u20b9550", text(detail, R.id.tvGetDeal));
        assertTrue(quantity(detail, 1).isEnabled());
        assertFalse(quantity(detail, 0).isEnabled());
        assertEquals(0, quantity(detail, 1).getSelectedItemPosition());
    }

    @Test
    public void aDealLinkThatFailsToLoadShowsTheErrorPageWhoseRetryLoadsIt() throws Exception {
        launch();
        // Deal 150 is not in the server state yet, so the detail opens on its error page.
        Activity detail = openLink("getit://deals/detail?dealid=150");
        assertEquals(DealDetailActivity.class, detail.getClass());
        assertTrue(detail.findViewById(R.id.error_layout).isShown());
        assertEquals("Something went wrong", text(detail, R.id.tv_error_title));
        assertEquals(detail.getString(R.string.server_error), text(detail, R.id.tv_error_sub_title));

        // A copy of deal 103 is added under id 150 with a new title; retry then loads it, and the
        // price of 150 comes from the copied offers.
        ObjectNode deal = deal("103").deepCopy().put("id", "150").put("title", "Lassi");
        server.state.withArray("deals").add(deal);
        withText(detail, "RETRY").performClick();
        settle();
        assertFalse(detail.findViewById(R.id.error_layout).isShown());
        assertEquals("Lassi", text(detail, R.id.dealTitle));
        assertEquals("GET THIS DEAL @ \u20b9150", text(detail, R.id.tvGetDeal));
    }

    @Test
    public void aFreeOfferSendsItsVoucherBySmsWithoutASignInAndACallOfferDialsTheMerchant() throws Exception {
        launch();
        Activity free = openLink("getit://deals/detail?dealid=102");
        // A free offer's button reads GET DEAL, and without any sign-in it opens a form dialog.
        assertEquals("GET DEAL", text(free, R.id.tvGetDeal));
        free.findViewById(R.id.getDeal).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        form.findViewById(R.id.submitInfo).performClick();
        // An empty form, and then a nine-digit number, are each refused with a toast, and nothing
        // is sent.
        assertEquals("Please fill in the details", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.username)).setText("Ravi");
        ((EditText) form.findViewById(R.id.mobileNumber)).setText("981234567");
        form.findViewById(R.id.submitInfo).performClick();
        assertEquals("Please enter the valid mobile number.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.mobileNumber)).setText("9812345678");
        form.findViewById(R.id.submitInfo).performClick();
        // waitFor keeps running the app until the server has recorded an sms; the voucher is read
        // after that.
        waitFor(() -> server.state.path("sms").size() > 0);

        assertFalse(form.isShowing());
        assertEquals(free, top());
        JsonNode voucher = server.state.path("vouchers").path(0);
        assertEquals("1021", voucher.path("offerId").asText());
        assertEquals("Ravi", voucher.path("name").asText());
        JsonNode sms = server.state.path("sms").path(0);
        assertEquals("9812345678", sms.path("mobile").asText());
        // The sms text holds the voucher code issued by the server, the merchant, the deal title,
        // the merchant's number and a line about redeeming.
        assertEquals("Your Deal Coupon: " + voucher.path("code").asText() + "\nBean House\nCoffee tasting\nContact no: 9820000102"
                + "\nVisit merchant/site to redeem", sms.path("text").asText());

        // Submitting again, with the same number or with a hyphenated one, keeps the screen with
        // no error page and adds no voucher or sms, so both counts stay 1.
        for (String mobile : new String[] {"9812345678", "98123-4567"}) {
            free.findViewById(R.id.getDeal).performClick();
            form = ShadowDialog.getLatestDialog();
            ((EditText) form.findViewById(R.id.username)).setText("Ravi");
            ((EditText) form.findViewById(R.id.mobileNumber)).setText(mobile);
            form.findViewById(R.id.submitInfo).performClick();
            assertEquals(free, settle());
            assertFalse(free.findViewById(R.id.error_layout).isShown());
        }
        assertEquals("Coffee tasting", text(free, R.id.dealTitle));
        assertEquals(1, server.state.path("vouchers").size());
        assertEquals(1, server.state.path("sms").size());

        // Granted before the call offer is tapped; the dial intent is read before any settle,
        // while it is still queued on the detail.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity call = openLink("getit://deals/detail?dealid=131");
        assertEquals("CALL MERCHANT", text(call, R.id.tvGetDeal));
        call.findViewById(R.id.getDeal).performClick();
        Intent dial = shadowOf(call).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:9820000131", dial.getDataString());
    }

    @Test
    public void theDealsWebPagesAreTheNearestCitysThenTheTypedOnesAndALinkedPage() throws Exception {
        // The location is on, so the Find Deals page opens on the city the point resolves to.
        locatedAt(19.12, 72.85, true);
        Activity dashboard = signIn(KNOWN);
        dashboard.findViewById(R.id.user_dashboard_find_deals).performClick();
        Activity web = settle();
        assertEquals(WebActivityDeals.class, web.getClass());
        assertEquals("Find Deals", ((WebActivityDeals) web).getSupportActionBar().getTitle());
        WebView page = web.findViewById(R.id.webView2);
        // The located city's page loads with a trailing slash and no query.
        assertEquals(server.base + "paydeals/Mumbai/deals/", shadowOf(page).getLastLoadedUrl());
        // fetch reads the page from the server over plain HTTP, outside the WebView, so that its
        // content can be checked.
        assertTrue(fetch(shadowOf(page).getLastLoadedUrl()).contains("Pizza for two"));

        AutoCompleteTextView city = web.findViewById(R.id.autocompletePlaces);
        city.setText("Delhi");
        // The Done action loads the typed city's page, with the unified id as the ua query
        // parameter.
        city.onEditorAction(EditorInfo.IME_ACTION_DONE);
        String delhi = server.base + "paydeals/Delhi/deals?ua=" + PreferenceManager.getAppParam(web, PreferenceManager.UNIFIED_ID);
        assertEquals(delhi, shadowOf(page).getLastLoadedUrl());
        String text = fetch(delhi);
        assertTrue(text.contains("Kebab platter"));
        // Delhi's page lists Delhi's deal and not Mumbai's.
        assertFalse(text.contains("Pizza for two"));

        Activity linked = openLink("getit://deals/webpage/" + delhi);
        assertEquals(DealsWebviewActivity.class, linked.getClass());
        WebView linkedPage = linked.findViewById(R.id.web_view);
        assertEquals(delhi, shadowOf(linkedPage).getLastLoadedUrl());
        assertTrue(shadowOf(linkedPage).getLastAdditionalHttpHeaders().get("Authorization").startsWith("x-embed-agent:"));
    }

    @Test
    public void getThisDealSignsInAsksTheEmailAndPaysTheDealsOrderOnThePaymentPage() throws Exception {
        Activity dashboard = signInInMumbai();
        // Logging out from the drawer leaves the dashboard in use, but signed out.
        clickDrawerRow(dashboard, "logout");
        settle();
        dashboard.findViewById(R.id.findDealsCardView).performClick();
        ((View) withText(settle(), "Pizza for two").getParent().getParent().getParent()).performClick();
        Activity detail = settle();
        // Position 2 is quantity 3, matching the order checked below.
        quantity(detail, 0).setSelection(2);
        settle();

        // Signed out, the button opens the mobile-number screen; going back returns to the detail,
        // and no order has been created.
        detail.findViewById(R.id.getDeal).performClick();
        assertEquals(AskMobileNoActivity.class, settle().getClass());
        assertEquals(detail, back());
        assertEquals(0, server.state.with("orders").size());

        detail.findViewById(R.id.getDeal).performClick();
        // Signing in from the deal skips the dashboard and goes on to the email form, prefilled
        // with the user's email.
        requestOtp(settle(), KNOWN);
        Activity email = enterOtp(otp(KNOWN));
        assertEquals(DealsFillExtraDetailsActivity.class, email.getClass());
        assertEquals("Pizza for two", text(email, R.id.extra_deal_title));
        assertEquals("asha@mail.example", text(email, R.id.extra_email));
        ((EditText) email.findViewById(R.id.extra_email)).setText("asha@");
        email.findViewById(R.id.extra_submit).performClick();
        // An address without a domain is refused with an error on the field.
        assertEquals("Please enter valid Email-Id", ((EditText) email.findViewById(R.id.extra_email)).getError().toString());
        ((EditText) email.findViewById(R.id.extra_email)).setText("asha.v@mail.example");
        email.findViewById(R.id.extra_submit).performClick();
        Activity payment = settle();

        assertEquals(WebViewRechargeActivity.class, payment.getClass());
        assertEquals("Pizza for two", payment.getIntent().getStringExtra("dealTitle"));
        // The single order records the signed-in user, the first offer's id, quantity 3 and the
        // edited email.
        JsonNode order = server.state.with("orders").elements().next();
        assertEquals(KNOWN, order.path("user").asText());
        assertEquals("1011", order.path("offerId").asText());
        assertEquals(3, order.path("quantity").asInt());
        assertEquals("asha.v@mail.example", order.path("email").asText());
        PaymentPage.follow(payment, "pay");
        Activity receipt = settle();
        waitFor(() -> text(receipt, R.id.receiptStatus).equals("Status: SUCCESS"));
        assertEquals("Pizza for two", text(receipt, R.id.receiptName));
        assertEquals("Pizza for two", text(receipt, R.id.receiptOffer));
        assertEquals("Pizza Corner", text(receipt, R.id.receiptMerchant));
        // The receipt amount is 3 x 300 = 900.
        assertEquals("\u20B9 900.0", text(receipt, R.id.receiptAmount));

        assertEquals(detail, back());
        // With the email marked as verified, the next purchase skips the email form.
        PreferenceManager.setBooleanParam(detail, PreferenceManager.IS_EMAIL_VERIFIED, true);
        quantity(detail, 0).setSelection(1);
        settle();
        detail.findViewById(R.id.getDeal).performClick();
        assertEquals(detail, settle());
        // After the 3 already bought, a quantity of 2 is refused with a toast naming the 1 still
        // allowed, and no screen opens.
        assertEquals("You can buy 1 more of this offer", ShadowToast.getTextOfLatestToast());
        quantity(detail, 0).setSelection(0);
        settle();
        detail.findViewById(R.id.getDeal).performClick();
        Activity page = settle();
        assertEquals(WebViewRechargeActivity.class, page.getClass());
        assertEquals("Payment", page.getIntent().getStringExtra("type"));
        // Quantity 1 goes straight to the payment page, of type Payment, and adds a second order.
        assertEquals(2, server.state.with("orders").size());
    }

    @Test
    public void aVerifiedEmailBuysTheDealStraightOnThePaymentPageAndTheReceiptNamesTheDealAndItsOffer() throws Exception {
        signInInMumbai().findViewById(R.id.includeLayout).performClick();
        Activity profile = settle();
        // Opening the profile editor and updating finishes the profile screen; after that, buying
        // shows no email form.
        profile.findViewById(R.id.editProfile).performClick();
        profile.findViewById(R.id.btnUpdate).performClick();
        waitFor(profile::isFinishing);
        settle().findViewById(R.id.findDealsCardView).performClick();
        Activity deals = settle();
        // This deal sits further down the first list, so the list is scrolled before the card is
        // looked up.
        list(deals, 0).scrollToPosition(5);
        ((View) withText(settle(), "Biryani feast").getParent().getParent().getParent()).performClick();
        Activity detail = settle();
        // Position 1 is quantity 2, and the receipt shows 800.0 for it.
        quantity(detail, 0).setSelection(1);
        settle();
        detail.findViewById(R.id.getDeal).performClick();
        Activity payment = settle();
        assertEquals(WebViewRechargeActivity.class, payment.getClass());
        PaymentPage.follow(payment, "pay");
        Activity receipt = settle();
        waitFor(() -> text(receipt, R.id.receiptStatus).equals("Status: SUCCESS"));
        assertEquals("Biryani feast", text(receipt, R.id.receiptName));
        assertEquals("Feast", text(receipt, R.id.receiptOffer));
        // This deal's receipt names its offer as Feast and hides the merchant row.
        assertFalse(receipt.findViewById(R.id.receiptMerchant).isShown());
        assertEquals("\u20B9 800.0", text(receipt, R.id.receiptAmount));
    }

    private static String fetch(String url) throws Exception {
        // Opens a plain JVM URL connection and reads the whole body as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
