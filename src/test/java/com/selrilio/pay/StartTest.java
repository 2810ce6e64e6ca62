/*
 * A cold launch must leave the splash screen showing, with the server's settings saved to
 * preferences: the order-service URL under the server's base, the recharge switch on, and the
 * support mail equal to the server's config value.
 */
package com.selrilio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrilio.lib.network.utils.PreferenceManager;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherAsksForTheSettingsAndShowsItsScreen() throws Exception {
        Activity splash = launch();
        assertEquals(server.base + "oms/", PreferenceManager.getAppParam(splash, PreferenceManager.URL_OMS));
        assertTrue(PreferenceManager.getBooleanParam(splash, PreferenceManager.IS_RECHARGE_ON));
        assertEquals(server.state.get("config").get("USER_SUPPORT_MAIL").asText(), PreferenceManager.getAppParam(splash, PreferenceManager.USER_SUPPORT_MAIL));
        assertTrue(splash.findViewById(android.R.id.content).isShown());
    }
}
