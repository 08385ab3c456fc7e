// Stand-in for Google Play services (com.google.android.gms), which this host lacks:
// how to draw a marker.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private LatLng position;
    private float anchorU, anchorV;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
