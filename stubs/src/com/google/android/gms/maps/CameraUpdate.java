// Stand-in for Google Play services (com.google.android.gms), which this host lacks:
// a move of the map's camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
