// Stand-in for Google Play services (com.google.android.gms), which this host lacks:
// a line on a Google map (none is ever made here).
package com.google.android.gms.maps.model;

public abstract class Polyline {
    public abstract void remove();
}
