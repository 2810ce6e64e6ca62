/*
 * Reads device location from cached last-known fixes and converts between coordinates and
 * addresses with Geocoder. getBestLastKnownLocation scans every provider for the most accurate
 * fix. getBestLocation asks only GPS and network through getLocationByProvider and chooses by fix
 * time. The geocoding helpers return the first match or null, logging failures instead of
 * throwing. No method here requests fresh location updates, so results can be stale or null.
 */
package com.selrilio.pay.lib.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class LocationUtils {

    private static final String LOG_TAG = "LocationUtils";

    /**
     * Get best last known Location using all providers (GPS, Network, etc).
     *
     * @param pContext
     * @return Location or null if none found
     */
    public static Location getBestLastKnownLocation(final Context pContext) {
        Log.i(LOG_TAG, "getBestLastKnownLocation() called.");
        Location mostAccurateLocation = null;

        try {

            final LocationManager locationManager = (LocationManager) pContext.getSystemService(Context.LOCATION_SERVICE);

            final List<String> providersList = locationManager.getAllProviders();

            if ((null == providersList) || providersList.isEmpty()) {
                return mostAccurateLocation;
            }

            for (final String provider : providersList) {

                Location location = null;
                // Both fine and coarse permissions must be granted; otherwise every location stays
                // null and the method returns null.
                if (ActivityCompat.checkSelfPermission(pContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(pContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                    location = locationManager.getLastKnownLocation(provider);
                }

                // The first non-null fix becomes the baseline. Later fixes replace it only with a
                // strictly smaller accuracy: 50 m then 20 m keeps 20 m, and a tie keeps the
                // earlier provider's fix.
                if (null == mostAccurateLocation) {
                    if ((null != location)) {
                        mostAccurateLocation = location;
                    }

                    continue;
                }

                // Accuracy is a radius in meters, so a smaller value is a better fix.
                if ((null != location) && (location.getAccuracy() < mostAccurateLocation.getAccuracy())) {
                    mostAccurateLocation = location;
                }

            }
        } catch (Exception pEx) {
            // Any failure is logged, and the best fix found before it is still returned.
            Log.e(LOG_TAG, "getBestLastKnownLocation()", pEx);
        }

        Log.i(LOG_TAG, "getBestLastKnownLocation() " + mostAccurateLocation);

        return mostAccurateLocation;
    }

    @Nullable
    public static Address getAddressByGeoCoder(final Context pContext, final Location pLocation) {
        Address address = null;
        try {
            final Geocoder geocoder = new Geocoder(pContext);
            // Asks for at most one result. An empty list makes get(0) throw; that, a null location
            // and geocoder I/O failure are all caught and logged, and the method returns null.
            final List<Address> addressList = geocoder.getFromLocation(pLocation.getLatitude(), pLocation.getLongitude(), 1);
            address = addressList.get(0);
        } catch (Exception pEx) {
            Log.e(LOG_TAG, "getCityByGeoCoder(): " + pEx.getLocalizedMessage());
        }

        return address;
    }

    /**
     * Method to turn on GPS
     */
    private static void turnGPSOn(final Context ctx) {
        try {
            // Sends a broadcast with the enabled extra, then pokes the settings widget only when
            // the allowed-providers string lacks gps. Any exception, including one from a null
            // setting, is swallowed.
            final Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
            intent.putExtra("enabled", true);
            ctx.sendBroadcast(intent);

            final String provider = android.provider.Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (!provider.contains("gps")) { //if gps is disabled
                final Intent poke = new Intent();
                poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
                poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
                poke.setData(Uri.parse("3"));
                ctx.sendBroadcast(poke);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Method to turn off GPS
     */
    private static void turnGPSOff(final Context ctx) {
        // Pokes the settings widget only when the allowed-providers string contains gps; unlike
        // turnGPSOn, nothing here catches exceptions.
        final String provider = android.provider.Settings.Secure.getString(ctx.getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (provider.contains("gps")) { // if gps is enabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            ctx.sendBroadcast(poke);
        }
    }

    public static Location getBestLocation(final Context pContext) {

        final Location gpslocation = getLocationByProvider(pContext, LocationManager.GPS_PROVIDER);
        final Location networkLocation = getLocationByProvider(pContext, LocationManager.NETWORK_PROVIDER);
        // Note that this location could still be outdated...
        Location location = null;
        // If one fix is null the other is returned, so both null gives null.
        if (gpslocation == null) {
            Log.d(LOG_TAG, "No GPS Location available.");
            location = networkLocation;
        } else if (networkLocation == null) {
            Log.d(LOG_TAG, "No Network Location available");
            location = gpslocation;
        } else {
            // A fix counts as old when its time is earlier than maximumAge. When both are old, the
            // later fix wins, and a tie goes to network.
            final long maximumAge = System.currentTimeMillis() - 0L;
            final boolean gpsIsOld = (gpslocation.getTime() < maximumAge);
            final boolean networkIsOld = (networkLocation.getTime() < maximumAge);
            if (!gpsIsOld) {
                Log.d(LOG_TAG, "Returning current GPS Location");
                location = gpslocation;
            } else if (!networkIsOld) {
                Log.d(LOG_TAG, "GPS is old, Network is current, returning network");
                location = networkLocation;
            } else if (gpslocation.getTime() > networkLocation.getTime()) {
                Log.d(LOG_TAG, "Both are old, returning gps(newer)");
                location = gpslocation;
            } else {
                Log.d(LOG_TAG, "Both are old, returning network(newer)");
                location = networkLocation;
            }
        }
        return location;
    }

    public static Location getLocationByProvider(final Context pContext, final String provider) {
        Location location = null;
        // A disabled provider yields null without asking the manager for a fix.
        final LocationManager locationManager = (LocationManager) pContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            if (locationManager.isProviderEnabled(provider)) {
                location = locationManager.getLastKnownLocation(provider);
            }
        } catch (final IllegalArgumentException e) {
            Log.d(LOG_TAG, "Cannot acces Provider " + provider);
        }
        return location;
    }

    public static LatLng getLocationFromAddress(final Context context, final String strAddress) {
        final Geocoder coder = new Geocoder(context);
        final List<Address> address;
        LatLng p1 = null;

        try {
            // Takes up to five matches but uses only the first. A null list returns null. An empty
            // list throws inside the try, so the stack trace is printed and the result stays null.
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }

            final Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            p1 = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return p1;
    }

}
