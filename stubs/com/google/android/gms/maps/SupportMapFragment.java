// Stand-in for Google Maps' SupportMapFragment (com.google.android.gms:play-services-maps).
// The map renderer is not on the Robolectric host: the fragment shows a plain grey placeholder
// and answers getMapAsync with one GoogleMap that records what it is told.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(inflater.getContext());
        placeholder.setBackgroundColor(Color.LTGRAY);
        return placeholder;
    }

    /** Hands the fragment's map to the callback at once; every call gets the same map. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap();
        }
        callback.onMapReady(map);
    }
}
