package com.google.android.gms.maps.model;

import java.util.List;

/** Stand-in for Google Maps' Marker: a marker on the map, kept in the map's list of markers. */
public class Marker {

    private final MarkerOptions options;
    private final List<Marker> markers;

    public Marker(MarkerOptions options, List<Marker> markers) {
        this.options = options;
        this.markers = markers;
        markers.add(this);
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void showInfoWindow() {
    }

    public void remove() {
        markers.remove(this);
    }
}
