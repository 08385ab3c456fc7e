// Stand-in for Google Play services (com.google.android.gms), which this host lacks:
// one Google Fit reading over a time interval.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DataPoint {
    private long startSeconds, endSeconds;
    private final Map<Field, Value> values = new HashMap<>();

    public DataPoint setTimeInterval(long start, long end, TimeUnit unit) {
        startSeconds = unit.toSeconds(start);
        endSeconds = unit.toSeconds(end);
        return this;
    }

    public Value getValue(Field field) {
        Value value = values.get(field);
        if (value == null) {
            value = new Value();
            values.put(field, value);
        }
        return value;
    }
}
