// Stand-in for Google Maps' BitmapDescriptorFactory (com.google.android.gms:play-services-maps).
// The map renderer is not on the Robolectric host; see BitmapDescriptor.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
