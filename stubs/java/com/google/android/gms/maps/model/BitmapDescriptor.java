package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' BitmapDescriptor: a marker's icon. */
public class BitmapDescriptor {
}
