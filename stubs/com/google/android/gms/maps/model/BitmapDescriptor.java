// Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms:play-services-maps).
// The map renderer is not on the Robolectric host: a marker icon has nothing to show.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
