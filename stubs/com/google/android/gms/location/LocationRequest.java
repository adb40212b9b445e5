// Stand-in for Google Play services' LocationRequest (com.google.android.gms:play-services-location).
// Play services is not on the Robolectric host. FusedLocationProviderApi uses the interval for
// its LocationManager registration; the platform providers take neither a fastest interval nor a
// priority.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
