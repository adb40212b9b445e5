// Stand-in for Google Maps' GoogleMap (com.google.android.gms:play-services-maps).
// The map renderer is not on the Robolectric host: this map draws nothing and keeps its markers
// and camera target, for the app and its tests to read back; map type and my-location layer
// have nothing to draw on.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_TERRAIN = 3;

    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;

    GoogleMap() {
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, oldest first (stand-in only: the map's record). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    /** Where the last camera move pointed, or null (stand-in only: the map's record). */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }
}
