// Stand-in for Google Maps' CameraUpdate (com.google.android.gms:play-services-maps).
// The map renderer is not on the Robolectric host: a camera update is only the target that
// GoogleMap.moveCamera records; there is no view to zoom.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
