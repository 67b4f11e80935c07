// Stand-in for Google Maps (it needs Google Play services, which no machine here has): told when the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
