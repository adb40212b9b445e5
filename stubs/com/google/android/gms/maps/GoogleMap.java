// Stand-in for Google Maps' GoogleMap (com.google.android.gms:play-services-maps).
// The map renderer is not on the Robolectric host: this map draws nothing and keeps what it is
// told (map type, my-location flag, markers, camera target and zoom), for the app and its tests
// to read back.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_TERRAIN = 3;

    private int mapType = 1;
    private boolean myLocationEnabled;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom;

    GoogleMap() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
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
        cameraZoom = update.zoom;
    }

    /** Where the last camera move pointed, or null (stand-in only: the map's record). */
    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    /** The zoom of the last camera move (stand-in only: the map's record). */
    public float getCameraZoom() {
        return cameraZoom;
    }
}
