// Stand-in for Google Play services (com.google.android.gms), which this host lacks:
// names one of its APIs for GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
