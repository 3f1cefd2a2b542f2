/*
 * Wraps the system LocationManager to report whether location is on and to read a position.
 * getLocation registers this object for updates on the given provider and returns that provider's
 * cached last fix. The listener callbacks are empty, so later updates are not stored here; each
 * call returns whatever the manager has cached.
 */
package com.app.golden.shield.sphere.andr.insurance.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Reads the device location for the request forms; the caller holds the location permission,
 * which the splash screen asks for.
 */
public class AppLocationService implements LocationListener {

    /**
     * Update thresholds: at most one update per 60,000 ms (one minute), and only after at least 10
     * meters of movement.
     */
    private static final long MIN_TIME_FOR_UPDATE = 1000 * 60;
    private static final float MIN_DISTANCE_FOR_UPDATE = 10;

    LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isProviderEnabled() {
        // True if either GPS or network is enabled, so a device with only network location counts
        // as on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks the provider for updates and returns its last known location, null when there is none.
     */
    @SuppressWarnings("MissingPermission")
    public Location getLocation(String provider) {
        locationManager.requestLocationUpdates(provider, MIN_TIME_FOR_UPDATE, MIN_DISTANCE_FOR_UPDATE, this);
        return locationManager.getLastKnownLocation(provider);
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
