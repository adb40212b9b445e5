// Stand-in for Google Maps' BitmapDescriptor (com.google.android.gms:play-services-maps).
// The map renderer is not on the Robolectric host: a marker icon is only the hue it was asked for.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
