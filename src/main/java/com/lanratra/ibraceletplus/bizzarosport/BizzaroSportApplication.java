package com.lanratra.ibraceletplus.bizzarosport;

import android.app.Application;

import com.lanratra.ibraceletplus.bizzarosport.util.SoundPlayUtil;

/**
 * Hands the data store and SoundPlayUtil the application Context before any activity, fragment or
 * service exists.
 */
public class BizzaroSportApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        IBraceletplusSQLiteHelper.init(this);
        SoundPlayUtil.init(this);
    }
}
