package com.lanratra.ibraceletplus.bizzarosport;

import android.app.Application;

/**
 * Hands the data store the application Context before any activity, fragment or service exists.
 */
public class BizzaroSportApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        IBraceletplusSQLiteHelper.init(this);
    }
}
