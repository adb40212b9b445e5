// Stand-in for Google Play services' ConnectionResult (com.google.android.gms:play-services-base).
// The Play services app is not on the Robolectric host; MyLocationActivity only names this type
// in onConnectionFailed, which the stand-in GoogleApiClient never calls.
package com.google.android.gms.common;

public class ConnectionResult {
}
