// Stand-in for Google Maps' MarkerOptions (com.google.android.gms:play-services-maps).
// The map renderer is not on the Robolectric host; the position is what GoogleMap.addMarker
// records in its Marker, title and icon have nothing to show.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
