/*
 * Shows a live run. It starts and binds a location service, which receives the run mode once
 * connected, and listens for the service's location broadcasts to refresh time, distance, pace,
 * calories, signal icon and the map. Each position is drawn on AMap at first; the first update
 * outside AMap's data area, with Google Play services present, asynchronously swaps to a Google
 * map fragment and copies the track collected so far. Pause, slide-to-unlock, resume and stop
 * change the service's running flag, which decides whether new points extend the drawn track.
 * Stopping reports RESULT_OK and finishes, and the back key is consumed so the run ends only
 * through stop.
 */
package com.lanratra.ibraceletplus.bizzarosport.sport;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.service.LocationService;
import com.lanratra.ibraceletplus.bizzarosport.util.ConvertUtil;
import com.lanratra.ibraceletplus.bizzarosport.widget.SlideUnlockView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RunRecordActivity extends BaseActivity {
    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvCalor)
    TextView tvCalor;
    @BindView(R.id.tvDistance)
    TextView tvDistance;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvPace)
    TextView tvPace;
    @BindView(R.id.mvAmap)
    MapView mvAmap;
    @BindView(R.id.bStop)
    Button bStop;
    @BindView(R.id.bResume)
    Button bResume;
    @BindView(R.id.bPause)
    Button bPause;
    @BindView(R.id.suvPause)
    SlideUnlockView suvPause;
    @BindView(R.id.llCountDown)
    LinearLayout llCountDown;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.tvUnit)
    TextView tvUnit;
    @BindView(R.id.ivGps)
    ImageView ivGps;
    /**
     * Only the one action registered in initData is handled; any other action falls through the
     * switch.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "BizzaroSportLOACTION_CHANGED":
                    Log.i(TAG, "totalTime : " + intent.getIntExtra("totalTime", -1));
                    // The -1 default for a missing extra lands in setGps's no-signal branch.
                    float gps = intent.getFloatExtra("gps", -1);
                    setGps(gps);

                    tvTime.setText(ConvertUtil.formatTime(intent.getIntExtra("totalTime", -1), ":"));
                    double lat = intent.getDoubleExtra("lat", 0);
                    double lon = intent.getDoubleExtra("lon", 0);
                    // The coordinates are shown before the zero check, so the text reads "0.0 0.0"
                    // while there is no fix.
                    tvLocation.setText(String.format("%s %s", lat, lon));
                    // no position fix yet
                    if (lat == 0 && lon == 0)
                        return;
                    float totalDistance = intent.getFloatExtra("totalDistance", 0);
                    // Any unit setting other than "0" scales the distance by the mile factor
                    // before the shared divide by 1000. With unit "0", a value of 2500 shows as
                    // "2.50".
                    if (!unit.equals("0"))
                        totalDistance *= CommonAttributes.KM2MILE;
                    tvDistance.setText(new DecimalFormat("0.00").format(totalDistance / 1000));
                    tvPace.setText(ConvertUtil.formatTime(intent.getIntExtra("totalPace", -1), "'"));
                    // Calories are truncated, not rounded: 12.9 shows as 12.
                    tvCalor.setText(String.valueOf((int) intent.getFloatExtra("totalCalor", 0)));
                    // googleMap alone decides which map is live. Once it is set, AMap is no longer
                    // updated and initMap is no longer reached.
                    if (googleMap == null)
                        getLocation(lat, lon);
                    else
                        getLocationGoogle(lat, lon);
                    break;
            }
        }
    };
    private LocationService locationService = null;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected");
            // locationService stays null until this callback, so the click handlers and map
            // updates rely on the service having connected first.
            locationService = ((LocationService.LocationBinder) (service)).getService();
            // The run starts only once the binding is live, using the mode read from the launching
            // intent in initData.
            locationService.runStart(mode);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected");
        }
    };
    /**
     * Runs from 0 to 1 over duration milliseconds; its listener in initData turns each value into
     * a width for bStop.
     */
    private ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
    private int mode = 0;
    private Intent intent = null;
    private IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    private String unit = "";
    private int widthStart = 0, widthEnd = 0;
    private int duration = 2000;
    /**
     * True while the camera follows each new position; toggled by the locate button.
     */
    private boolean bLocate = true;
    private AMap aMap = null;
    private Marker marker = null;
    private Polyline polyline = null;
    /**
     * Track points for AMap. They are copied into alMarkerGoogle at switch-over, after which only
     * the Google list grows.
     */
    private ArrayList<LatLng> alMarker = new ArrayList<>();
    private com.google.android.gms.maps.model.Marker markerGoogle = null;
    private com.google.android.gms.maps.model.Polyline polylineGoogle = null;
    private ArrayList<com.google.android.gms.maps.model.LatLng> alMarkerGoogle = new ArrayList<>();
    private GoogleMap googleMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_record);
        ButterKnife.bind(this);
        // MapView needs its lifecycle calls forwarded, starting with onCreate before initView
        // calls getMap.
        mvAmap.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mvAmap.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mvAmap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mvAmap.onPause();
    }

    @Override
    public void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mvAmap.onDestroy();
        // Undoes what initData set up: the service is stopped and unbound, and the receiver is
        // unregistered, so no broadcast reaches the views of a destroyed activity.
        stopService(intent);
        unbindService(serviceConnection);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for back, consuming it; any other key gets the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    private void initData() {
        mode = getIntent().getIntExtra("mode", 0);
        // DistanceUnit "0" keeps the distance unconverted; any other stored value switches the
        // receiver and initView to miles.
        unit = iBraceletplusHelper.getRunningData("DistanceUnit", "0");
        IntentFilter filter = new IntentFilter();
        filter.addAction("BizzaroSportLOACTION_CHANGED");
        registerReceiver(receiver, filter);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = Float.parseFloat(animation.getAnimatedValue().toString());
                // Linear interpolation between the two widths: with widthStart 100 and widthEnd
                // 300, a fraction of 0.25 gives 150 px.
                float width = widthStart + (widthEnd - widthStart) * fraction;
                ViewGroup.LayoutParams lp = bStop.getLayoutParams();
                lp.width = (int) width;
                bStop.setLayoutParams(lp);
            }
        });
        intent = new Intent(this, LocationService.class);
        // The service is both started and bound, so unbinding alone does not end it; onDestroy
        // undoes both.
        startService(intent);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @OnClick(R.id.bStop)
    void OnClickbStop() {
        // The RESULT_OK set here is what SportHintActivity passes on to its own caller.
        locationService.runStop();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @OnClick(R.id.bResume)
    void OnClickbResume() {
        // Resume shows the slider again rather than bPause, so later pauses go through the
        // slide-to-unlock control.
        locationService.setRun(true);
        bResume.setVisibility(View.GONE);
        bStop.setVisibility(View.GONE);
        suvPause.reset();
        suvPause.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.bPause)
    void OnClickbPause() {
        locationService.setRun(false);
        bPause.setVisibility(View.GONE);
    }

    @OnClick(R.id.ivLocate)
    void OnClickivLocate(View view) {
        // The icon shows the state after the tap: if following was on, the off icon is set and
        // following stops.
        if (bLocate)
            ((ImageView)view).setImageResource(R.mipmap.map_locate_off);
        else
            ((ImageView)view).setImageResource(R.mipmap.map_locate_on);
        bLocate = !bLocate;
    }

    private void initView() {
        aMap = mvAmap.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        // Completing the slide pauses the run and swaps the slider for the resume and stop
        // buttons; a false callback changes nothing.
        suvPause.setOnUnLockListener(new SlideUnlockView.OnUnLockListener() {
            @Override
            public void setUnLocked(boolean isUnLocked) {
                if (isUnLocked) {
                    locationService.setRun(false);
                    suvPause.setVisibility(View.GONE);
                    bResume.setVisibility(View.VISIBLE);
                    bStop.setVisibility(View.VISIBLE);
                }
            }
        });
        if (!unit.equals("0"))
            tvUnit.setText(getString(R.string.unit_mile));
    }

    /**
     * Each update first checks whether to switch maps, then replaces the single marker and redraws
     * the whole track from alMarker. A point is added only while the service reports running, so
     * during a pause the marker moves but the line does not grow.
     */
    private void getLocation(double lat, double lon) {
        initMap(lat, lon);
        LatLng latLng = new LatLng(lat, lon);
        if (bLocate)
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        if (marker != null)
            marker.remove();
        marker = aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_marker))));
        if (locationService.getRun())
            alMarker.add(marker.getPosition());
        if (polyline != null)
            polyline.remove();
        polyline = aMap.addPolyline(new PolylineOptions().addAll(alMarker).width(8).color(getResources().getColor(R.color.blue)));
    }

    /**
     * Mirrors getLocation on the Google map, without the switch check, since this path is taken
     * only after googleMap is set.
     */
    private void getLocationGoogle(double lat, double lon) {
        com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(lat, lon);
        if (bLocate)
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
        if (markerGoogle != null)
            markerGoogle.remove();
        markerGoogle = googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(latLng).anchor(0.5f, 0.5f).
                icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.map_marker))));
        if (locationService.getRun())
            alMarkerGoogle.add(markerGoogle.getPosition());
        if (polylineGoogle != null)
            polylineGoogle.remove();
        polylineGoogle = googleMap.addPolyline(new com.google.android.gms.maps.model.PolylineOptions().addAll(alMarkerGoogle).width(8).color(getResources().getColor(R.color.blue)));
    }

    /**
     * The checks run in order, so each value takes the first bound it falls within. A value of 0
     * or below, including the -1 default, shows map_gps_0.
     */
    private void setGps(float gpsAccuracy) {
        if (gpsAccuracy <= 0)
            ivGps.setImageResource(R.mipmap.map_gps_0);
        else if (gpsAccuracy <= CommonAttributes.GPS_STRONG)
            ivGps.setImageResource(R.mipmap.map_gps_3);
        else if (gpsAccuracy <= CommonAttributes.GPS_MIDDLE)
            ivGps.setImageResource(R.mipmap.map_gps_2);
        else
            ivGps.setImageResource(R.mipmap.map_gps_1);
    }

    private void initMap(double lat, double lon) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fGoogle);
        // switch to Google Maps outside the AMap coverage area
        if (!CoordinateConverter.isAMapDataAvailable(lat, lon) && resultCode == ConnectionResult.SUCCESS && lat != 0 && lon != 0 && googleMap == null) {
            fragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    // 当前地图已经显示好了，接下来是做操作地图的代码
                    // Each update before the map is ready asks for it again: only the first answer
                    // switches and copies the track.
                    if (googleMap != null) return;
                    googleMap = map;
                    // From here the receiver sends every update to getLocationGoogle, so AMap is
                    // hidden and its drawing paused.
                    mvAmap.setVisibility(View.GONE);
                    mvAmap.onPause();
                    // Each AMap point is copied with the same latitude and longitude, so the
                    // Google polyline continues the track drawn so far.
                    if (alMarker.size() > 0)
                        for (int i = 0; i < alMarker.size(); i++)
                            alMarkerGoogle.add(new com.google.android.gms.maps.model.LatLng(alMarker.get(i).latitude, alMarker.get(i).longitude));
                }
            });
        }
    }
}
