// Stand-in for Google Maps' Marker (com.google.android.gms:play-services-maps).
// The map renderer is not on the Robolectric host: a marker is an entry in the stand-in
// GoogleMap's list, which remove() takes it out of.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final LatLng position;
    private final List<Marker> mapMarkers;

    /** Made by GoogleMap.addMarker, with the map's marker list. */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        this.position = options.getPosition();
        this.mapMarkers = mapMarkers;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        mapMarkers.remove(this);
    }
}
