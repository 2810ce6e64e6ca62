package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptorFactory: the default marker in a hue. */
public class BitmapDescriptorFactory {

    public static final float HUE_BLUE = 240.0f;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
