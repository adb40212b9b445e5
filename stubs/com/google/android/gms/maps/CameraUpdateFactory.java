// Stand-in for Google Maps' CameraUpdateFactory (com.google.android.gms:play-services-maps).
// The map renderer is not on the Robolectric host; see CameraUpdate.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng);
    }
}
