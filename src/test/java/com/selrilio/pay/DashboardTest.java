/*
 * Tests the signed-in dashboard through the UserFlow harness: each test signs in the known user,
 * then reads views or clicks through them, and settle runs the app until it is quiet. Server
 * state, location and connectivity are set before the step that reads them: the banner edit and
 * the location before sign-in, the lost network before a fresh launch. back returns to the
 * dashboard after each screen it opens, so one signed-in dashboard serves a whole loop of clicks.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.lib.core.activity.WebActivityCore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class DashboardTest extends UserFlow {

    @Test
    public void theDashboardShowsTheUserTheDrawerAndTheHomePage() throws Exception {
        Activity dashboard = signIn(KNOWN);

        assertEquals("Asha Verma", ((TextView) dashboard.findViewById(R.id.userName)).getText().toString());
        assertEquals(KNOWN, ((TextView) dashboard.findViewById(R.id.userMobileNo)).getText().toString());
        // Only the end of the version text is fixed, so any prefix passes.
        assertTrue(((TextView) dashboard.findViewById(R.id.tvUserVersion)).getText().toString().endsWith("v1.0"));
        Drawable menu = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getNavigationIcon();
        assertTrue(menu instanceof BitmapDrawable);
        // The hamburger icon must be a bitmap created from R.drawable.hamburger, checked through
        // Robolectric's record of the icon's source resource.
        assertEquals(R.drawable.hamburger, shadowOf(menu).getCreatedFromResId());
        assertEquals(Arrays.asList("Transaction", "My Orders", "Rate Us on Google Play", "Help and FAQs",
                "Terms and Conditions", "Support", "logout"), drawerRows(dashboard));

        assertEquals(2, ((ViewPager) dashboard.findViewById(R.id.container_home).findViewById(R.id.bannerviewpager)).getAdapter().getCount());
        assertNotNull(dashboard.findViewById(R.id.layoutWalletStatement));
        assertNotNull(withText(dashboard, "Pay at stores near you"));
        assertNotNull(withText(dashboard, "Top deals"));
        assertNotNull(withText(dashboard, "Refer and earn"));
        // No location is set in this test, so the city-specific card is absent.
        assertNull(withText(dashboard, "Gadgets in Mumbai"));
    }

    @Test
    public void aBannerWithoutItemsLeavesTheHomePageUp() throws Exception {
        ((ObjectNode) server.state.at("/pages/pay_android_home/0")).putArray("items");
        // The first home page's items were replaced with an empty array before sign-in, so the
        // banner pager gets zero pages while the rest of the home page still renders.
        Activity dashboard = signIn(KNOWN);
        assertEquals(0, ((ViewPager) dashboard.findViewById(R.id.container_home).findViewById(R.id.bannerviewpager)).getAdapter().getCount());
        assertNotNull(withText(dashboard, "Refer and earn"));
    }

    @Test
    public void eachRowTileAndCardOpensItsScreen() throws Exception {
        Activity dashboard = signIn(KNOWN);
        String[][] rows = {{"Transaction", "ViewOffersActivity"}, {"My Orders", "OrderListActivity"},
                {"Help and FAQs", "WebActivityCore"}, {"Terms and Conditions", "WebActivityCore"}};
        for (String[] row : rows) {
            clickDrawerRow(dashboard, row[0]);
            // The row's label is the assertion message, so a failing row names itself.
            assertEquals(row[0], row[1], settle().getClass().getSimpleName());
            back();
        }
        Object[][] taps = {{R.id.user_dashboard_recharges, "RechargeHistoryActivity"},
                {R.id.user_dashboard_wallet_transaction, "WalletActivity"}, {R.id.walletmoneyLayout, "WalletActivity"},
                {R.id.user_dashboard_payAnywhere, "WebActivityCore"}, {R.id.user_dashboard_rechargeLayout, "RechargeActivity"},
                {R.id.user_dashboard_payAnywhereLayout, "PayActivity"}, {R.id.userAddMoneyLayout, "LoadWalletActivity"},
                {R.id.referFriendsCardView, "WebActivityCore"}, {R.id.user_dashboard_viewall_transactions, "ViewOffersActivity"},
                {R.id.trackExpensesCardView, "ViewOffersActivity"}, {R.id.user_dashboard_refer_friend, "ReferFriendActivity"},
                {R.id.user_dashboard_merchant_login, "MerchantLoginActivity"}, {R.id.findCouponCardView, "OurPartnerActivity"},
                {R.id.findDealsCardView, "DealsActivity"}, {R.id.user_dashboard_find_deals, "WebActivityDeals"},
                {R.id.wallet_amount, "LoadWalletActivity"}, {R.id.includeLayout, "ProfileActivity"},
                {R.id.layoutAddMoney, "LoadWalletActivity"}, {R.id.layoutSendMoney, "PayActivity"},
                {R.id.layoutWalletStatement, "WalletActivity"}, {R.id.bannerImageView, "WebActivityCore"}};
        for (Object[] tap : taps) {
            // Each id is looked up on the dashboard itself, which stays alive under the opened
            // screen and is back on top after back.
            dashboard.findViewById((Integer) tap[0]).performClick();
            assertEquals(tap[1], settle().getClass().getSimpleName());
            back();
        }
        String[][] cards = {{"Search Merchants", "OurPartnerActivity"}, {"Explore Deals", "DealsActivity"}};
        for (String[] card : cards) {
            withText(dashboard, card[0]).performClick();
            assertEquals(card[1], settle().getClass().getSimpleName());
            back();
        }
        withText(dashboard, "Refer Now").performClick();
        // The intent is read straight after the click, before any settle, so the share intent is
        // still queued on the dashboard rather than taken by the harness.
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void theHomePageIsTheOneOfTheCityNearTheLastLocation() throws Exception {
        // Permission and last known location are set before sign-in, and the dashboard built
        // afterwards shows the city's card.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location andheri = new Location(LocationManager.GPS_PROVIDER);
        andheri.setLatitude(19.12);
        andheri.setLongitude(72.85);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, andheri);

        Activity dashboard = signIn(KNOWN);
        // The Explore button belongs to the city card; its page must open in WebActivityCore with
        // the server's gadgets URL as the url extra.
        View explore = withText(dashboard, "Explore");
        assertNotNull(withText(dashboard, "Gadgets in Mumbai"));

        explore.performClick();
        Activity page = settle();
        assertEquals(WebActivityCore.class, page.getClass());
        assertEquals(server.base + "pages/gadgets", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void withoutNetworkTheDashboardOffersARetryThatRelaunches() throws Exception {
        signIn(KNOWN);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so that the same network info can be restored later in the test.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // A fresh launch while offline still lands on the dashboard activity, but without the home
        // content.
        Activity offline = launch();
        assertEquals(AskUserDeshboardActivity.class, offline.getClass());
        assertNull(offline.findViewById(R.id.layoutWalletStatement));
        withText(offline, "Retry").performClick();
        // Retry without a network keeps the same screen and shows the no-connection message.
        assertEquals(offline, settle());
        assertNotNull(withText(offline, "No internet connection"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        withText(offline, "Retry").performClick();
        Activity again = settle();
        // With the network back, retry finishes the offline screen and starts a new dashboard that
        // does show the home content, with the user still signed in.
        assertTrue(offline.isFinishing());
        assertEquals(AskUserDeshboardActivity.class, again.getClass());
        assertNotNull(again.findViewById(R.id.layoutWalletStatement));
        assertTrue(PreferenceManager.getBooleanParam(again, PreferenceManager.IS_LOGIN_USER));
    }
}
