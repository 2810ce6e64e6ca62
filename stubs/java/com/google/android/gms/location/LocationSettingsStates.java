package com.google.android.gms.location;

import android.content.Intent;

/** Stand-in for Google Play services' LocationSettingsStates: what a settings check found. */
public class LocationSettingsStates {

    public static LocationSettingsStates fromIntent(Intent intent) {
        return new LocationSettingsStates();
    }
}
