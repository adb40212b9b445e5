// Stand-in for Google Play services' LocationListener (com.google.android.gms:play-services-location).
// Play services is not on the Robolectric host; FusedLocationProviderApi passes the platform
// LocationManager's updates to this listener.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
