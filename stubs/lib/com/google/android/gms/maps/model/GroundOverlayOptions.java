// Stand-in for Google Maps (it needs Google Play services, which no machine here has): an image laid on the ground: where, how big and how see-through.
package com.google.android.gms.maps.model;

public class GroundOverlayOptions {
    public BitmapDescriptor image;
    public LatLng location;
    public float width;
    public float height;
    public float transparency;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions position(LatLng location, float width, float height) {
        this.location = location;
        this.width = width;
        this.height = height;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }
}
