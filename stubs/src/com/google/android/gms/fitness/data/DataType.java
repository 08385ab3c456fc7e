// Stand-in for Google Play services (com.google.android.gms), which this host lacks:
// the kinds of Google Fit data the app writes.
package com.google.android.gms.fitness.data;

public class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("step_count.delta");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("heart_rate.bpm");
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("distance.delta");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("calories.expended");

    private final String name;

    private DataType(String name) {
        this.name = name;
    }
}
