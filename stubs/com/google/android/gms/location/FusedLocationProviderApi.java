// Stand-in for Google Play services' FusedLocationProviderApi
// (com.google.android.gms:play-services-location), the type of LocationServices.FusedLocationApi.
// The fused provider lives in the Play services app, which is not on the Robolectric host: the
// updates come from the platform LocationManager instead.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> platformListeners = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /**
     * Registers the listener with every enabled provider (GPS first) of the client's
     * LocationManager, at the request's interval; updates arrive on the main thread. Throws
     * SecurityException without the location permission, as the platform does.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        // One platform listener per listener, so asking again replaces the earlier request.
        android.location.LocationListener platformListener =
                platformListeners.computeIfAbsent(listener, l -> location -> l.onLocationChanged(location));
        for (String provider : LocationServices.enabledProviders(locationManager)) {
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, platformListener, Looper.getMainLooper());
        }
    }

    /** Ends the updates that requestLocationUpdates started for the listener. */
    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platformListener = platformListeners.remove(listener);
        if (platformListener != null) {
            LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(platformListener);
        }
    }
}
