// Stand-in for Google Play services (com.google.android.gms), which this host lacks:
// the fields of a Google Fit data point.
package com.google.android.gms.fitness.data;

public class Field {
    public static final Field FIELD_STEPS = new Field("steps");
    public static final Field FIELD_BPM = new Field("bpm");
    public static final Field FIELD_DISTANCE = new Field("distance");
    public static final Field FIELD_CALORIES = new Field("calories");

    private final String name;

    private Field(String name) {
        this.name = name;
    }
}
