// Stand-in for Google Play services (com.google.android.gms), which this host lacks:
// a Google map. Without Play services no map ever gets ready, so none is made here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public abstract class GoogleMap {
    public abstract void moveCamera(CameraUpdate update);
    public abstract Marker addMarker(MarkerOptions options);
    public abstract Polyline addPolyline(PolylineOptions options);
}
