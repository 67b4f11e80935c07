// Stand-in for Google Maps (it needs Google Play services, which no machine here has): keeps what is put on the map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public final List<MarkerOptions> markers = new ArrayList<>();
    public final List<GroundOverlayOptions> overlays = new ArrayList<>();
    public CameraPosition cameraPosition;

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void addGroundOverlay(GroundOverlayOptions options) {
        overlays.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }
}
