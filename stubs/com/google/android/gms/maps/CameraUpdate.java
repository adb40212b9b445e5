// Stand-in for Google Maps' CameraUpdate (com.google.android.gms:play-services-maps).
// The map renderer is not on the Robolectric host: a camera update is only the target and zoom
// that GoogleMap.moveCamera records.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
