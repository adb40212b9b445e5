// Stand-in for Google Maps' OnMapReadyCallback (com.google.android.gms:play-services-maps).
// The map renderer is not on the Robolectric host; SupportMapFragment hands its recording
// GoogleMap to this callback.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
