package com.lanratra.ibraceletplus.bizzarosport.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.bean.RunRecordItem;
import com.lanratra.ibraceletplus.bizzarosport.util.ConvertUtil;

/**
 * Records a run for RunRecordActivity from GPS fixes. Every second and on every fix it broadcasts
 * the totals: time in seconds, distance in metres, pace in seconds per km and calories. Time and
 * movement while paused (setRun(false)) don't count. runStop stores the run.
 */
public class LocationService extends Service {
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    private LocationManager locationManager = null;
    private Handler handler = new Handler();
    private int mode = 0;
    private boolean run = false;
    private long starttime = 0;
    /**
     * Running time before the last resume (ms), and when that resume was (elapsed realtime).
     */
    private long runTime = 0, resumeTime = 0;
    private float totalDistance = 0;
    private Location lastLocation = null;

    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Movement while paused is skipped: the last fix moves on either way.
            if (run && lastLocation != null)
                totalDistance += lastLocation.distanceTo(location);
            lastLocation = location;
            notifyChanged();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            notifyChanged();
            handler.postDelayed(this, 1000);
        }
    };

    public class LocationBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocationBinder();
    }

    @Override
    public void onDestroy() {
        stopUpdates();
        super.onDestroy();
    }

    public void runStart(int mode) {
        this.mode = mode;
        starttime = System.currentTimeMillis() / 1000;
        runTime = 0;
        totalDistance = 0;
        lastLocation = null;
        setRun(true);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener);
        handler.postDelayed(tick, 1000);
    }

    public void setRun(boolean run) {
        if (this.run && !run)
            runTime += SystemClock.elapsedRealtime() - resumeTime;
        else if (!this.run && run)
            resumeTime = SystemClock.elapsedRealtime();
        this.run = run;
    }

    public boolean getRun() {
        return run;
    }

    public void runStop() {
        setRun(false);
        stopUpdates();
        RunRecordItem item = new RunRecordItem();
        item.setType(mode);
        item.setStarttime(starttime);
        item.setTotaldistance(totalDistance);
        item.setTotaltime(getTotalTime());
        item.setTotalpace(getTotalPace());
        item.setTotalcalor(getTotalCalor());
        iBraceletplusHelper.insertRunRecord(iBraceletplusHelper.getRunningData(CommonAttributes.P_MEMBER_ID, ""), item);
    }

    private void stopUpdates() {
        handler.removeCallbacks(tick);
        if (locationManager != null)
            locationManager.removeUpdates(listener);
    }

    private int getTotalTime() {
        return (int) ((runTime + (run ? SystemClock.elapsedRealtime() - resumeTime : 0)) / 1000);
    }

    private int getTotalPace() {
        return totalDistance > 0 ? (int) (getTotalTime() * 1000 / totalDistance) : 0;
    }

    private float getTotalCalor() {
        float weight = Float.parseFloat(iBraceletplusHelper.getRunningData(CommonAttributes.P_USER_WEIGHT, "60"));
        return ConvertUtil.getCalorie(weight, totalDistance);
    }

    private void notifyChanged() {
        Intent intent = new Intent(CommonAttributes.ACTION_NOTIFY_LOACTION_CHANGED);
        intent.putExtra("totalTime", getTotalTime());
        intent.putExtra("gps", lastLocation == null ? 0f : lastLocation.getAccuracy());
        intent.putExtra("lat", lastLocation == null ? 0d : lastLocation.getLatitude());
        intent.putExtra("lon", lastLocation == null ? 0d : lastLocation.getLongitude());
        intent.putExtra("totalDistance", totalDistance);
        intent.putExtra("totalPace", getTotalPace());
        intent.putExtra("totalCalor", getTotalCalor());
        sendBroadcast(intent);
    }
}
