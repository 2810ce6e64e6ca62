/*
 * Drives the first-run carousel and its skip button under Robolectric. The first test launches the
 * app and follows skip to the mobile-number sign-in screen. The second seeds preferences for a
 * signed-in merchant before building the carousel, then inspects which activity the skip click
 * starts.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.selrilio.lib.login.activity.AskMobileNoActivity;
import com.selrilio.lib.network.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FirstRunTest extends UserFlow {

    @Test
    public void theCarouselShowsAndSkipAsksForTheMobileNumber() throws Exception {
        Activity intro = launch();
        assertEquals(ViewPagerActivity.class, intro.getClass());
        // The carousel adapter must hold exactly three pages.
        assertEquals(3, ((ViewPager) intro.findViewById(R.id.carouselView)).getAdapter().getCount());
        assertNotNull(withText(intro, "Pay any store with a tap"));

        intro.findViewById(R.id.btnCancelViewPager).performClick();
        Activity login = settle();
        assertEquals(AskMobileNoActivity.class, login.getClass());
        assertNotNull(login.findViewById(R.id.etMobileNo));
    }

    @Test
    public void skipWithAStoredMerchantProfileStartsOnlyTheDashboardForASignedInUser() {
        // Both preferences are written before the activity is built, so the skip click finds a
        // stored merchant profile and a signed-in user.
        PreferenceManager.setAppParam(RuntimeEnvironment.getApplication(), PreferenceManager.PROFILE_MERCHANT, PreferenceManager.PROFILE_MERCHANT);
        PreferenceManager.setBooleanParam(RuntimeEnvironment.getApplication(), PreferenceManager.IS_LOGIN_USER, true);
        Activity intro = Robolectric.buildActivity(ViewPagerActivity.class).setup().get();

        intro.findViewById(R.id.btnCancelViewPager).performClick();
        assertEquals(AskUserDeshboardActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // Robolectric's getNextStartedActivity consumes the intent it returns, so null here proves
        // that skip started only the dashboard.
        assertNull(shadowOf(intro).getNextStartedActivity());
    }
}
