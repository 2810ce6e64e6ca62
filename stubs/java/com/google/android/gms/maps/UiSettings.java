package com.google.android.gms.maps;

/** Stand-in for Google Maps' UiSettings: the map's controls. */
public class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
