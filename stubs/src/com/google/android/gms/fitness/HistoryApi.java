// Stand-in for Google Play services (com.google.android.gms), which this host lacks:
// the Google Fit history. A client that isn't connected (none is, here) stores nothing.
package com.google.android.gms.fitness;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

public class HistoryApi {
    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        return new PendingResult<>(new Status(ConnectionResult.SERVICE_MISSING));
    }
}
