package de.solsarel.pnwpn.context;

import android.content.Context;
import android.location.LocationManager;

/**
 * Tells whether the platform's GPS location provider is switched on.
 */
public class GPSProviderResolver {

    public static boolean isGPSProviderEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
