// Stand-in for Google Play services' FusedLocationProviderClient
// (com.google.android.gms:play-services-location). The fused provider lives in the Play services
// app, which is not on the Robolectric host: the last location comes from the platform
// LocationManager instead.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * The last known location of the first enabled provider that has one, GPS first; a null
     * result when none has. A refused permission (SecurityException) makes the task fail.
     */
    public Task<Location> getLastLocation() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : LocationServices.enabledProviders(locationManager)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return new Task<>(location, null);
                }
            }
            return new Task<>(null, null);
        } catch (SecurityException e) {
            return new Task<>(null, e);
        }
    }
}
