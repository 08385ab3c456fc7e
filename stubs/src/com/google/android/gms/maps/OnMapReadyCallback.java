// Stand-in for Google Play services (com.google.android.gms), which this host lacks:
// told when a Google map is ready (never, here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
