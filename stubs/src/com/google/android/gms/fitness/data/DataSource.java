// Stand-in for Google Play services (com.google.android.gms), which this host lacks:
// where a Google Fit data set comes from (this app, one stream, one data type).
package com.google.android.gms.fitness.data;

import android.content.Context;

public class DataSource {
    public static final int TYPE_RAW = 0;

    private String packageName, streamName;
    private DataType dataType;
    private int type;

    public static class Builder {
        private final DataSource source = new DataSource();

        public Builder setAppPackageName(Context context) {
            source.packageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            source.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            source.streamName = streamName;
            return this;
        }

        public Builder setType(int type) {
            source.type = type;
            return this;
        }

        public DataSource build() {
            return source;
        }
    }
}
