/*
 * Tests the merchant search screen: finding merchants by location, keyword, city, filter and map,
 * and opening a merchant's page. Most tests call inConnaughtPlace to grant location and set a GPS
 * fix before openPartners signs in and opens the search; freshSearch clears the static search
 * state left by earlier tests. Results are read off the laid-out list rows by cards, shown views
 * are found by views, and the filter drawer's slide is driven by drawFrames before its state is
 * read. Looper time is advanced by passTime so the screen's delayed location read happens.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selrilio.lib.network.utils.PreferenceManager;
import com.selrilio.pay.DataObjects.FilterModel;
import com.selrilio.pay.Utills.AppConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The tall window lets the list lay out every expected card as a child view, which is all cards
 * can read.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class PartnersTest extends UserFlow {

    @Before
    public void freshSearch() {
        // Static fields outlive a test in the same JVM, so the saved pincode and the filter model
        // are reset before each test.
        AppConfiguration.CITY_AREA_PINCODE = "";
        FilterModel.resetModel();
    }

    /** The device stands in Connaught Place, Delhi, with location on and the permission granted. */
    private void inConnaughtPlace() {
        // Both location permissions are granted on the application, the GPS provider is enabled,
        // and its last known fix carries the current time.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(28.6320);
        location.setLongitude(77.2180);
        location.setTime(System.currentTimeMillis());
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Signs in and opens the merchant search from the dashboard's find tile. */
    private Activity openPartners() throws Exception {
        // After the tile opens the search, passTime lets the delayed location read run before the
        // top activity is returned.
        signIn(KNOWN).findViewById(R.id.findCouponCardView).performClick();
        settle();
        passTime();
        return top();
    }

    /** Lets the app's delayed work (the location read waits 2 s) run. */
    private void passTime() throws Exception {
        // Idling 3 s of looper time runs the tasks due within that span, covering the 2 s wait
        // with a second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
    }

    /** The shown views of a type under root. */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        // Walks the tree depth first, root before children, so index 0 is the first match in
        // layout order; a view counts only when isShown holds for it.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The store names on the list's cards, as shown. */
    private static List<String> cards(Activity activity) {
        List<String> names = new ArrayList<>();
        // Only laid-out rows are children of the ListView, so rows out of sight would be missed.
        ListView list = activity.findViewById(R.id.lvPartners);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.partner_name)).getText().toString());
        }
        return names;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger's tap on the middle of the view. */
    private static void tapCenter(View view) {
        // DOWN and UP at the centre with one timestamp make a tap, not a long press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void findsMerchantsNearMeByKeywordOnTheListAndTheMap() throws Exception {
        inConnaughtPlace();
        Activity partners = openPartners();
        // With a fix the city field reads Delhi and the four merchants come in this order, each
        // with a distance in metres.
        assertEquals("Delhi", ((TextView) partners.findViewById(R.id.autocompletePlaces)).getText().toString());
        assertEquals(List.of("Sharma Sweets", "Green Leaf Pharmacy", "Kapoor Electronics", "Dwarka Book House"), cards(partners));
        View first = ((ListView) partners.findViewById(R.id.lvPartners)).getChildAt(0);
        assertEquals("12 Janpath\nDelhi", text(first, R.id.partner_address));
        assertEquals("Food", text(first, R.id.partner_category));
        assertTrue(text(first, R.id.partner_distance).endsWith(" m"));

        // The query goes to the first shown SearchView; "book" leaves only the store with that
        // word in its name.
        views(partners.getWindow().getDecorView(), SearchView.class).get(0).setQuery("book", false);
        settle();
        assertEquals(List.of("Dwarka Book House"), cards(partners));
        assertEquals("Sector 10 Market\nDelhi", text(((ListView) partners.findViewById(R.id.lvPartners)).getChildAt(0), R.id.partner_address));

        // Clearing the query and switching view hides the list and shows a map with a pager of
        // four cards.
        views(partners.getWindow().getDecorView(), SearchView.class).get(0).setQuery("", false);
        settle();
        partners.findViewById(R.id.changeViewIcon).performClick();
        settle();
        assertFalse(partners.findViewById(R.id.lvPartners).isShown());
        ViewPager pager = partners.findViewById(R.id.mapviewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Sharma Sweets", text(pager.getChildAt(0), R.id.partner_name));
        // A tap at the map's centre moves the pager to index 3.
        tapCenter(partners.findViewById(R.id.partner_location_map_view));
        settle();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void aTypedCityIsSuggestedFromItsThirdLetterAndACityWithoutMerchantsShowsSo() throws Exception {
        inConnaughtPlace();
        Activity partners = openPartners();
        AutoCompleteTextView city = partners.findViewById(R.id.autocompletePlaces);
        // Two letters bring no suggestions; they come from the third letter on, and after a fourth
        // the first suggestion is picked and completed.
        city.setText("Mu");
        settle();
        assertEquals(0, city.getAdapter().getCount());
        city.setText("Mum");
        settle();
        city.append("b");
        settle();
        city.showDropDown();
        settle();
        city.setListSelection(0);
        settle();
        city.performCompletion();
        settle();
        assertEquals("Mumbai", city.getText().toString());
        assertEquals(List.of("Bandra Bistro", "Colaba Books"), cards(partners));

        // A city without merchants, confirmed with the Done key, hides the list, shows the
        // no-result text and is saved as the city preference.
        city.setText("Jaipur");
        city.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertFalse(partners.findViewById(R.id.lvPartners).isShown());
        assertTrue(partners.findViewById(R.id.partner_no_result_found_textview).isShown());
        assertEquals("Jaipur", PreferenceManager.getAppParam(partners, PreferenceManager.SAVED_CITY));
    }

    @Test
    public void withoutTheLocationPermissionItSearchesDelhi() throws Exception {
        // Without inConnaughtPlace the permission isn't granted, so the screen requests fine
        // location; a denial falls back to Delhi in another order with empty distances.
        signIn(KNOWN).findViewById(R.id.findCouponCardView).performClick();
        settle();
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals("Delhi", ((TextView) top().findViewById(R.id.autocompletePlaces)).getText().toString());
        assertEquals(List.of("Sharma Sweets", "Kapoor Electronics", "Green Leaf Pharmacy", "Dwarka Book House"), cards(top()));
        assertEquals("", text(((ListView) top().findViewById(R.id.lvPartners)).getChildAt(0), R.id.partner_distance));
    }

    /** Picks a place in the filter dialog (from the action bar's Filter item) and applies it. */
    private void filterBy(Activity partners, int place) throws Exception {
        // Opens the filter dialog from the menu, clicks the radio button for the place and
        // confirms with the positive button.
        shadowOf(partners).clickMenuItem(R.id.partner_filter);
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(place).performClick();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Draws the screen's frames for a while, so its animations (the drawer sliding) run. */
    private static void drawFrames(Activity activity) {
        // Thirty frames with 20 ms of looper time after each give the drawer animation 600 ms.
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 1400, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The Apply button of the filter tab that holds the view. */
    private static View applyOf(View view) {
        View button;
        // Climbs parents until one contains the Apply button, so the view must sit inside a filter
        // tab that has one.
        while ((button = view.findViewById(R.id.FilterApplyButton)) == null) {
            view = (View) view.getParent();
        }
        return button;
    }

    @Test
    public void filtersMerchantsEverywhereByACategoryFromTheServer() throws Exception {
        inConnaughtPlace();
        Activity partners = openPartners();
        // Searching everywhere clears the city and lists seven merchants; the filter drawer then
        // opens on the end side once its frames run.
        filterBy(partners, R.id.everyWhereradioButton);
        assertEquals("", ((TextView) partners.findViewById(R.id.autocompletePlaces)).getText().toString());
        assertEquals(7, ((ListView) partners.findViewById(R.id.lvPartners)).getAdapter().getCount());
        DrawerLayout drawer = partners.findViewById(R.id.partner_drawer);
        drawFrames(partners);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));

        ((ViewPager) partners.findViewById(R.id.filterViewPager)).setCurrentItem(2);
        settle();
        AutoCompleteTextView category = views(drawer, AutoCompleteTextView.class).stream()
                .filter(v -> v.getId() == R.id.FilterautocompleteCategory).findFirst().get();
        category.setText("oo");
        settle();
        assertEquals(List.of("Books", "Food"), List.of(category.getAdapter().getItem(0), category.getAdapter().getItem(1)));
        // Applying Food closes the drawer and leaves the three food merchants.
        category.setText("Food");
        applyOf(category).performClick();
        settle();
        drawFrames(partners);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(List.of("Sharma Sweets", "Bandra Bistro", "Indiranagar Cafe"), cards(partners));
    }

    @Test
    public void nearbyMerchantsAreFilteredByRadiusAndRating() throws Exception {
        inConnaughtPlace();
        Activity partners = openPartners();
        filterBy(partners, R.id.nearbyradioButton);
        // After the nearby choice, passTime lets the location read run before the drawer's first
        // seek bar sets the radius.
        passTime();
        drawFrames(partners);
        DrawerLayout drawer = partners.findViewById(R.id.partner_drawer);
        SeekBar radius = views(drawer, SeekBar.class).get(0);
        // Radius progress 2 leaves two merchants; a minimum rating of 4.5 then leaves one, so the
        // two filters combine.
        radius.setProgress(2);
        applyOf(radius).performClick();
        settle();
        assertEquals(List.of("Sharma Sweets", "Green Leaf Pharmacy"), cards(partners));

        RatingBar rating = views(drawer, RatingBar.class).get(0);
        rating.setRating(4.5f);
        applyOf(rating).performClick();
        settle();
        assertEquals(List.of("Sharma Sweets"), cards(partners));
    }

    @Test
    public void aMerchantsPageShowsItsDetailsDealsAndShares() throws Exception {
        inConnaughtPlace();
        Activity partners = openPartners();
        ((ListView) partners.findViewById(R.id.lvPartners)).getChildAt(0).findViewById(R.id.linearLayoutOurPartnersCardView).performClick();
        Activity detail = settle();
        assertTrue(detail instanceof PartnersDetailActivity);
        View page = detail.getWindow().getDecorView();
        assertEquals("Sharma Sweets", text(page, R.id.merchant_store_name_partner_details));
        assertEquals("12 Janpath Delhi", text(page, R.id.merchant_address_partner_details));
        assertEquals("Food", text(page, R.id.merchant_category));
        assertTrue(text(page, R.id.merchant_distance_partner_details).endsWith(" m away"));
        assertEquals("Deals for Sharma Sweets", text(page, R.id.findDealsTextView));
        assertTrue(detail.findViewById(R.id.dealsLayout).isShown());
        // The deals web view loads the stub server's merchant page for PM1001 with the signed-in
        // user's id as ua.
        assertEquals(server.base + "paydeals/merchant/PM1001?ua=" + server.state.path("users").path(KNOWN).path("id").asText(), shadowOf((WebView) detail.findViewById(R.id.webViewPartnerDetails)).getLastLoadedUrl());

        // Share starts an ACTION_SEND intent whose text ends with the stub server's invite page.
        detail.findViewById(R.id.share_partner_detail_layout).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.base + "pages/invite"));
    }

    @Test
    public void aMerchantWithoutDealsFromTheMapShowsNone() throws Exception {
        inConnaughtPlace();
        Activity partners = openPartners();
        partners.findViewById(R.id.changeViewIcon).performClick();
        settle();
        ViewPager pager = partners.findViewById(R.id.mapviewpager);
        pager.setCurrentItem(2);
        settle();
        // Pager children are the pages kept around the current item, and their child order need
        // not match item positions, so the card is found by its name.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.partner_name).equals("Kapoor Electronics")) {
                pager.getChildAt(i).findViewById(R.id.linearLayoutOurPartnersCardView).performClick();
            }
        }
        Activity detail = settle();
        assertEquals("Kapoor Electronics", text(detail.getWindow().getDecorView(), R.id.merchant_store_name_partner_details));
        // A merchant without deals shows neither the deals layout nor its web view.
        assertFalse(detail.findViewById(R.id.dealsLayout).isShown());
        assertFalse(detail.findViewById(R.id.webViewPartnerDetails).isShown());
    }
}
