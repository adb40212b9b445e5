// Stand-in for Google Play services' LocationServices (com.google.android.gms:play-services-location).
// The fused location provider lives in the Play services app, which is not on the Robolectric
// host; the stand-ins here take their locations from the platform LocationManager instead.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationServices {

    /** Names the location API for GoogleApiClient.Builder.addApi. */
    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    /**
     * The enabled providers that stand in for the fused one, GPS first. The passive provider is
     * left out: it only repeats what the others report.
     */
    static List<String> enabledProviders(LocationManager locationManager) {
        List<String> providers = new ArrayList<>();
        List<String> enabled = locationManager.getProviders(true);
        if (enabled.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        for (String provider : enabled) {
            if (!providers.contains(provider) && !LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }
}
