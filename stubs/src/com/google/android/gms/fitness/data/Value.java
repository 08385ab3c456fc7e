// Stand-in for Google Play services (com.google.android.gms), which this host lacks:
// one field's value in a Google Fit data point.
package com.google.android.gms.fitness.data;

public class Value {
    private float value;

    public void setInt(int value) {
        this.value = value;
    }

    public void setFloat(float value) {
        this.value = value;
    }
}
