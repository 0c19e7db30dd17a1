/*
 * Looks up a position once, in the constructor, and keeps it in fields that the three getters only
 * read back, so a newer position needs a new instance.
 */
package com.ixlarel.rmmobapp.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the last known position of the device's GPS and network location providers.
 */
public class GPSRMTracker {

    Context mCtxt;
    boolean canGetLocation = false;
    double latitude, longitude;

    public GPSRMTracker(Context context) {
        mCtxt = context;
        LocationManager locationManager = (LocationManager) mCtxt.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // The null check makes GPS win: the network provider is asked only when GPS is
            // disabled or had no last fix. If neither yields one, latitude and longitude stay 0.0.
            if (location == null && locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
