/*
 * Lets the user place one marker on a MapView and returns its coordinates as strings. The MapView
 * is created without saved state, and onResume, onPause, onDestroy and onLowMemory pass their
 * calls on to it. onMapClick is both the tap handler and the way the starting point is placed, so
 * it is the only place that sets the picked point.
 */
package com.selrilio.pay;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.selrilio.pay.lib.core.activity.BaseActivity;
import com.selrilio.pay.lib.core.utils.LocationUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Picks the store's place on a map. It opens at the extras "latitude" and "longitude" (Strings, maybe empty), else
 * at the device's last known location; a tap moves the marker, and Done hands the marker's place back the same way.
 */
public class MapActivity extends BaseActivity implements GoogleMap.OnMapClickListener {

    /**
     * Set in initialize, before any lifecycle forwarding. The null checks in the lifecycle methods
     * guard the case where initialize did not reach it.
     */
    private GoogleMap googleMap;
    /**
     * The marker's point, or null if nothing was placed. Done returns a result only when it is
     * set.
     */
    private LatLng picked;
    private MapView mapView;

    @Override
    public View initialize() {
        View view = getLayoutInflater().inflate(R.layout.activity_map, null);
        mapView = (MapView) view.findViewById(R.id.mapView);
        // Passes null, so the map does not restore any saved camera or state across recreation.
        mapView.onCreate(null);
        googleMap = mapView.getMap();
        googleMap.setOnMapClickListener(this);

        String latitude = getIntent().getStringExtra("latitude");
        String longitude = getIntent().getStringExtra("longitude");
        Location location = LocationUtils.getBestLastKnownLocation(this);
        // Only latitude is tested for emptiness; longitude must then also parse. For example,
        // "12.5" and "77.1" place the marker at that point, while a null or non-numeric longitude
        // throws NumberFormatException.
        if (latitude != null && !latitude.equals("")) {
            onMapClick(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
        } else if (location != null) {
            onMapClick(new LatLng(location.getLatitude(), location.getLongitude()));
        }

        view.findViewById(R.id.btnMapDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no point picked, finish runs without setResult, so the caller gets
                // RESULT_CANCELED and no data.
                if (picked != null) {
                    // Sends the point back as decimal strings under the same keys it accepts, so
                    // the result can be passed to this screen again.
                    setResult(RESULT_OK, new Intent().putExtra("latitude", String.valueOf(picked.latitude))
                            .putExtra("longitude", String.valueOf(picked.longitude)));
                }
                finish();
            }
        });
        getSupportActionBar().setTitle("Store Location");
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onMapClick(LatLng point) {
        picked = point;
        // Clears the map first, so only one marker shows at a time.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(point));
        // Moves the camera to the new point at zoom level 15.
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(point).zoom(15).build()));
    }
}
