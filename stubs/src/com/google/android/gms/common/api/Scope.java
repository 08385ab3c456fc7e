// Stand-in for Google Play services (com.google.android.gms), which this host lacks:
// an OAuth scope the client asks for.
package com.google.android.gms.common.api;

public class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
