package com.google.android.gms.common;

/** Stand-in for Google Play services' ConnectionResult (play-services-base, not usable here): the result codes. */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
