// Stand-in for Google Play services' FusedLocationProviderApi
// (com.google.android.gms:play-services-location), the type of LocationServices.FusedLocationApi.
// The fused provider lives in the Play services app, which is not on the Robolectric host: the
// updates come from the platform LocationManager instead.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    /**
     * Registers the listener with every enabled provider (GPS first) of the client's
     * LocationManager, at the request's interval; updates arrive on the main thread. Throws
     * SecurityException without the location permission, as the platform does.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener platformListener = location -> listener.onLocationChanged(location);
        for (String provider : LocationServices.enabledProviders(locationManager)) {
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, platformListener, Looper.getMainLooper());
        }
    }
}
