/*
 * Hosts the five-tab main screen and links the phone to a bracelet reached through a bound
 * Bluetooth service. On creation it reads the stored device and login token, then starts and binds
 * the service. It asks for a one-shot location and uploads it, and fetches the member profile.
 * Both network calls run on worker threads, and their results come back through main-thread
 * handlers into the running-data store. Once bound, the service's callbacks store readings under
 * keys suffixed with the static macid and rebroadcast them as intents for other screens. After the
 * device authenticates, initParam pushes the profile, alarms, idle, quiet and heart settings.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.lanratra.ibraceletplus.bizzarosport.AppMng;
import com.lanratra.ibraceletplus.bizzarosport.BaseActivity;
import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.WeatherInfo;
import com.lanratra.ibraceletplus.bizzarosport.guide.GuideActivity;
import com.lanratra.ibraceletplus.bizzarosport.service.NLService;
import com.lanratra.ibraceletplus.bizzarosport.service.SampleBleService;
import com.lanratra.ibraceletplus.bizzarosport.sign.LoginActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.CheckUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.DateUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.DownloadFile;
import com.lanratra.ibraceletplus.bizzarosport.util.HttpUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.SoundPlayUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.SysUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.WeatherUtil;
import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;
import com.sxr.sdk.ble.keepfit.aidl.DeviceProfile;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.sxr.sdk.ble.keepfit.aidl.IServiceCallback;
import com.sxr.sdk.ble.keepfit.aidl.UserProfile;
import com.sxr.sdk.ble.keepfit.aidl.Weather;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DupMainActivity extends BaseActivity {

    /**
     * Captured once when the activity is constructed; nothing in this class refreshes it
     * afterwards.
     */
    public Calendar calendarToday = Calendar.getInstance();

    /**
     * Bound by ButterKnife in onCreate; flMain is also the container the tab host fills with each
     * tab's fragment.
     */
    @BindView(R.id.flMain)
    FrameLayout flMain;
    @BindView(R.id.llMain)
    LinearLayout llMain;

    /**
     * Static so the static helpers here and other screens can reach the service. It is set in
     * onServiceConnected and cleared in onServiceDisconnected, so any caller must expect null
     * while unbound.
     */
    public static IRemoteService mService;
    /**
     * Shared double-press flag for exit(); it is true only during the 2000 ms after a first back
     * press.
     */
    private static boolean isExit = false;
    /**
     * Address of the stored device, or empty when there is none. It is appended to per-device
     * running-data keys, so "P_TEMP_STEP" is stored as "P_TEMP_STEP" followed by the address.
     */
    private static String macid = "";
    private static IBraceletplusSQLiteHelper iBraceletplusHelper = IBraceletplusSQLiteHelper.getInstance();
    /**
     * Member id loaded in onResume and written into every heart, blood and sensor row; until then
     * it is empty.
     */
    public String mid = "";

    /**
     * Holds nine labels once initData runs: indexes 0 to 6 for Monday to Sunday, 7 for workdays
     * and 8 for every day. Before that, all nine slots are null.
     */
    public static String[] week = new String[9];

    /**
     * Read in initData; initBluetoothSDK and initView check whether it is null to decide on the
     * Bluetooth check and on opening the guide screen.
     */
    private BleDeviceItem bleDeviceItem;
    /**
     * Created in initBluetoothSDK and reused by the bind in onResume and by stopService in exit().
     * onCreate runs first, so it is set before onResume needs it.
     */
    private Intent intentService;

    private static final String TAG = "DupMainActivity";

    /**
     * Order matters here. The device is read before initBluetoothSDK and initView use it.
     * initWeather creates weatherUtil, which both the upload reply and the code 5 weather request
     * later use.
     */
    private void initData() {
        week = new String[]{getString(R.string.week_mon), getString(R.string.week_tue),
                getString(R.string.week_wed), getString(R.string.week_thu),
                getString(R.string.week_fri), getString(R.string.week_sat),
                getString(R.string.week_sun), getString(R.string.week_workday),
                getString(R.string.week_everyday)};

        // Without a login token, the cached headimg.jpg is deleted; an empty directory string from
        // createSDCardDir skips the delete.
        String token = iBraceletplusHelper.getRunningData("Token", "");
        if (token.length() == 0) {
            String headImgDir = SysUtil.createSDCardDir("/BizzaroSport/imgs");
            if (headImgDir.length() != 0) {
                String headImgPath = headImgDir + "/headimg.jpg";
                SysUtil.deleteFile(headImgPath);
            }
        }

        // Get the Bluetooth bond info, if is null, then jump to scanning page.
        bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();

        initBluetoothSDK();

        initWeather();

        initGoogleApi();

        startGetUserInfoThread();

        HttpUtil.checkUpdate(getActivity(), false);
    }

    // get user information
    Handler getUserInfoHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the thread that built the activity, the main thread, after
            // getUserInfoRunnable posts the raw reply. A failed request yields an empty string,
            // which the JSONObject constructor rejects, and the catch below then leaves all stored
            // data unchanged.
            String result = msg.getData().getString("result");
            Log.i(TAG, "getUserInfo result:" + result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                // error_code must arrive as a JSON string such as "200". A numeric value fails the
                // cast with ClassCastException, which the outer catch swallows, so nothing is
                // stored.
                int error_code = Integer.valueOf((String) jsonObject.get("error_code"));
                Log.w(TAG, "getUserInfo result : " + error_code);
                if (error_code == 200) {
                    JSONObject bodyObject = jsonObject.getJSONObject("body");
                    // memberid is saved whenever body is present, even when userinfo is absent;
                    // onResume later reads it into mid.
                    if (!bodyObject.isNull("memberid"))
                        iBraceletplusHelper.addRunningData("memberid",
                                bodyObject.getString("memberid"));

                    // Handles two reply shapes. A non-empty userinfo array supplies the profile
                    // from its first entry, with typed parsing and fallbacks. An empty array means
                    // the same fields are copied from body as plain strings.
                    if (!jsonObject.getJSONObject("body").isNull("userinfo")) {
                        JSONArray userArray = jsonObject.getJSONObject("body").getJSONArray("userinfo");
                        if (userArray.length() != 0) {

                            JSONObject userObject = (JSONObject) userArray.get(0);

                            // uid is always taken from body, never from the userinfo entry.
                            if (!bodyObject.isNull("uid"))
                                iBraceletplusHelper.addRunningData("userid",
                                        bodyObject.getString("uid"));

                            if (!userObject.isNull("name")) {
                                // Names are URL-decoded as UTF-8, so "a%20b" is stored as "a b".
                                String name = URLDecoder.decode(userObject.getString("name"), "utf-8");
                                iBraceletplusHelper.addRunningData("nickname", name);
                            }
                            if (!userObject.isNull("gender")) {
                                // A gender that is present but not an int falls back to "1", the
                                // same default setUserProfile uses.
                                try {
                                    iBraceletplusHelper.addRunningData("Gender", String.valueOf(userObject.getInt("gender")));
                                } catch (Exception ignored) {
                                    iBraceletplusHelper.addRunningData("Gender", "1");
                                }
                            }
                            if (!userObject.isNull("height")) {
                                try {
                                    // getDouble turns 170 into "170.0"; setUserProfile parses with
                                    // Float.parseFloat and truncates, so either form is read back
                                    // correctly.
                                    iBraceletplusHelper.addRunningData("Height", String.valueOf(userObject.getDouble("height")));
                                } catch (Exception ignored) {
                                    iBraceletplusHelper.addRunningData("Height", "170");
                                }
                            }
                            if (!userObject.isNull("weight")) {
                                try {
                                    iBraceletplusHelper.addRunningData("Weight", String.valueOf(userObject.getDouble("weight")));
                                } catch (Exception ignored) {
                                    iBraceletplusHelper.addRunningData("Weight", "60");
                                }
                            }
                            if (!userObject.isNull("stride")) {
                                try {
                                    iBraceletplusHelper.addRunningData("StepStride", String.valueOf(userObject.getInt("stride")));
                                } catch (Exception ignored) {
                                    iBraceletplusHelper.addRunningData("StepStride", "60");
                                }
                            }
                            if (!userObject.isNull("birth"))
                                iBraceletplusHelper.addRunningData("Birthday", userObject.getString("birth"));

                            // The picture is saved to the same headimg.jpg path that initData
                            // deletes when there is no token; an empty directory skips the
                            // download.
                            if (!userObject.isNull("headimg")) {
                                String url = userObject.getString("headimg");
                                String headImgDir = SysUtil.createSDCardDir("/BizzaroSport/imgs");
                                if (headImgDir.length() != 0) {
                                    String headImgPath = headImgDir + "/headimg.jpg";
                                    DownloadFile downloadFile = new DownloadFile(DupMainActivity.this, url, headImgPath, "");
                                    downloadFile.execute();
                                }
                            }
                        } else {
                            // Unlike the other branch, nothing is parsed or defaulted here. These
                            // strings reach the parseInt and parseFloat calls in setUserProfile
                            // exactly as the server sent them.
                            if (!bodyObject.isNull("uid"))
                                iBraceletplusHelper.addRunningData("userid",
                                        bodyObject.getString("uid"));

                            if (!bodyObject.isNull("name")) {
                                String name = URLDecoder.decode(bodyObject.getString("name"), "utf-8");
                                iBraceletplusHelper.addRunningData("nickname", name);
                            }
                            if (!bodyObject.isNull("gender"))
                                iBraceletplusHelper.addRunningData("Gender", bodyObject.getString("gender"));
                            if (!bodyObject.isNull("height"))
                                iBraceletplusHelper.addRunningData("Height", bodyObject.getString("height"));
                            if (!bodyObject.isNull("weight"))
                                iBraceletplusHelper.addRunningData("Weight", bodyObject.getString("weight"));
                            if (!bodyObject.isNull("stride"))
                                iBraceletplusHelper.addRunningData("StepStride", bodyObject.getString("stride"));
                            if (!bodyObject.isNull("birth"))
                                iBraceletplusHelper.addRunningData("Birthday", bodyObject.getString("birth"));
                            if (!bodyObject.isNull("headimg")) {
                                String url = bodyObject.getString("headimg");
                                String headImgDir = SysUtil.createSDCardDir("/BizzaroSport/imgs");
                                if (headImgDir.length() != 0) {
                                    String headImgPath = headImgDir + "/headimg.jpg";
                                    DownloadFile downloadFile = new DownloadFile(DupMainActivity.this, url, headImgPath, "");
                                    downloadFile.execute();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Returning true marks the message as handled.
            return true;
        }
    });

    /**
     * Does the blocking call off the main thread. It then hands the reply body, or an empty string
     * on failure, to getUserInfoHandler in a Bundle under the key "result".
     */
    private Runnable getUserInfoRunnable = new Runnable() {
        @Override
        public void run() {
            String result = getUserInfo();

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            msg.setData(bundle);

            getUserInfoHandler.sendMessage(msg);
        }
    };

    /**
     * Blocking POST of a member_info command carrying the login token and VID. It returns the
     * reply body, or "" if building, sending or reading throws. Android rejects network calls on
     * the main thread, so it is only run from getUserInfoRunnable.
     */
    private String getUserInfo() {
        String url = "http://api.vendor.example:8081/ronaldo-member";
        HttpPost httpRequest = new HttpPost(url);

        JSONObject jsonObject = new JSONObject();
        String result = "";
        try {
            jsonObject.put("action_cmd", "member_info");
            // seq_id is the current time in milliseconds as a string, for example "12345678".
            jsonObject.put("seq_id", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("version", SysUtil.getApiVersion());

            JSONObject bodyObject = new JSONObject();
            bodyObject.put("tid", iBraceletplusHelper.getRunningData("Token", ""));
            bodyObject.put("vid", SysUtil.getVID());

            jsonObject.put("body", bodyObject);

            Log.i(TAG, "getUserInfo url:" + url);
            // The request body carries the session token, so only the command is logged
            Log.i(TAG, "getUserInfo request:" + jsonObject.getString("action_cmd"));

            StringEntity httpEntity = new StringEntity(jsonObject.toString());
            httpRequest.setEntity(httpEntity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            HttpEntity resEntity = httpResponse.getEntity();
            result = EntityUtils.toString(resEntity);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Re-reads the stored device on every call and refreshes both bleDeviceItem and the static
     * macid, so keys built from macid afterwards follow the current device. Returns "" when no
     * device is stored.
     */
    public String getMacid() {
        bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();

        if (bleDeviceItem != null)
            macid = bleDeviceItem.getBleDeviceAddress();
        else
            macid = "";

        return macid;
    }

    /**
     * Writes the static field directly; the next getMacid call overwrites it from the database.
     */
    public void setMacid(String macid) {
        DupMainActivity.macid = macid;
    }

    /**
     * Turns a minute offset into "HH:MM " that starts at 21:00, wraps at midnight and ends with a
     * space. For example, pos 0 gives "21:00 ". pos 200 gives 200/60 = 3, (3 + 21) % 24 = 0 and
     * 200 % 60 = 20, so "00:20 ".
     */
    public static String getSleepLabel(int pos) {

        String startTime = "";

        int hh = (pos / 60 + 21) % 24;

        startTime += (hh < 10 ? "0" : "") + hh;
        startTime += ":";
        int mm = pos % 60;
        startTime += (mm < 10 ? "0" : "") + mm;
        startTime += " ";

        return startTime;
    }

    /**
     * -60 * 180 = -10800, which is three hours when counted in seconds.
     */
    public static int getSleepOffset() {
        int offset = -60 * 180; // 3 hours
        return offset;
    }

    /**
     * Runs after onCreate and on every return to the screen. It refreshes mid and macid, then
     * binds again with the same connection object.
     */
    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();

        mid = iBraceletplusHelper.getRunningData("memberid", "");

        getMacid();

        bindService(intentService, mServiceConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Unbinds before super.onDestroy, then removes the activity from the AppMng list that onCreate
     * added it to.
     */
    @Override
    protected void onDestroy() {

        unbindService(mServiceConnection);
        super.onDestroy();

        AppMng.getInstance().removeActivity(this);
    }

    /**
     * setContentView must come before initView looks up the tab host. initView also relies on
     * bleDeviceItem, which initData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dup);
        ButterKnife.bind(this);

        AppMng.getInstance().addActivity(this);

        initData();
        initView();
    }

    /**
     * Built in initGoogleApi during onCreate. It connects only when the stored preference enables
     * it, and reconnects from onActivityResult after a resolved failure.
     */
    public GoogleApiClient gac = null;

    /**
     * Requests the Fitness history API with activity, location and body write scopes. Connections
     * and suspensions are only logged. A failure may start a resolution screen whose result
     * returns through onActivityResult.
     */
    private void initGoogleApi() {
        gac = new GoogleApiClient.Builder(this)
                .addApi(Fitness.HISTORY_API)
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.write"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.write"))
                .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.write"))
                .addConnectionCallbacks(
                        new GoogleApiClient.ConnectionCallbacks() {

                            @Override
                            public void onConnected(@Nullable Bundle bundle) {
                                Log.i(TAG, "onConnected");
                            }

                            @Override
                            public void onConnectionSuspended(int connection) {
                                Log.i(TAG, "onConnectionSuspended: " + connection);
                            }
                        }
                )
                .addOnConnectionFailedListener(
                        new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(@NonNull ConnectionResult result) {

                                Log.i(TAG, "onConnectionFailed: " + result.getErrorCode());

                                // mResolvingError stays true after a failure until
                                // onActivityResult sees RESULT_OK for REQUEST_RESOLVE_ERROR, so
                                // failures in between are ignored. After a failure with no
                                // resolution it is also set, and no code here clears it in that
                                // case.
                                if (mResolvingError) {
                                    // Already attempting to resolve an error.
                                    return;
                                } else if (result.hasResolution()) {
                                    try {
                                        mResolvingError = true;
                                        result.startResolutionForResult(DupMainActivity.this, REQUEST_RESOLVE_ERROR);
                                    } catch (IntentSender.SendIntentException e) {
                                        // There was an error with the resolution intent. Try again.
                                        gac.connect();
                                    }
                                } else {
                                    mResolvingError = true;
                                }

                            }
                        }
                )
                .build();

        // Boolean.parseBoolean is true only for "true" in any letter case; the default "false" and
        // any other stored text leave the client unconnected.
        if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_GOOGLE_API", String.valueOf(false))))
            gac.connect();
    }

    /**
     * Request code passed to startResolutionForResult and matched in onActivityResult.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    private boolean mResolvingError = false;

    /**
     * Acts only on RESULT_OK, so a cancelled resolution leaves mResolvingError true. A REQUEST_RUN
     * result reaches every attached FragmentSport, which reloads through initSport.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i(TAG, "requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_RESOLVE_ERROR:
                    mResolvingError = false;
                    // Connects only when idle, so a connect already in progress is not started
                    // again.
                    if (!gac.isConnecting() && !gac.isConnected()) {
                        gac.connect();
                    }
                    break;
                case CommonAttributes.REQUEST_RUN:
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    for (int i = 0; i < fragments.size(); i++) {
                        // Matches by simple class name rather than instanceof, so a subclass of
                        // FragmentSport would not match.
                        if (fragments.get(i).getClass().getSimpleName().equals(FragmentSport.class.getSimpleName())) {
                            ((FragmentSport) fragments.get(i)).initSport();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Created in initWeather. Its API key arrives later in the GPS upload reply, and code 5 device
     * requests are ignored until that key is non-empty.
     */
    private WeatherUtil weatherUtil = null;

    /**
     * Registers how weather results reach the device, then requests one location fix. That fix
     * triggers the GPS upload, whose reply supplies the weather key.
     */
    private void initWeather() {
        weatherUtil = new WeatherUtil(this);
        weatherUtil.setOnWeatherListener(new WeatherUtil.OnWeatherListener() {
            @Override
            public void getCurrentWeather(WeatherInfo weatherInfo) {

                // The casts truncate toward zero, so a minimum of 23.7 becomes 23 and -1.5 becomes
                // -1. The weather id fills two slots, and the four middle fields are sent as 0.
                Weather tempWeather = new Weather(
                        (int) weatherInfo.getDt(),
                        weatherInfo.getWeatherId(),
                        weatherInfo.getWeatherId(),
                        (int) weatherInfo.getMainTempMin(),
                        (int) weatherInfo.getMainTempMax(),
                        0, 0, 0, 0,
                        (int) weatherInfo.getMainTemp()
                );

                // Only the weather part of the option is given. setOption must run before
                // sendWeather so the device gets this weather.
                BleClientOption option = new BleClientOption(null, null, null, tempWeather);
                try {
                    mService.setOption(option);
                    mService.sendWeather();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }

            // Errors are dropped; the device gets nothing until its next code 5 request.
            @Override
            public void getWeatherError(VolleyError volleyError) {

            }
        });

        final AMapLocationClient mLocationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // Asks AMap for one recent fix instead of continuous updates.
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);

        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Saves the fix as strings, starts the upload on a new thread, then stops and
                // destroys the client. Each initWeather call therefore yields at most one upload
                // from here.
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();

                // false means the message is only logged and no toast is shown.
                showToast("lat " + latitude + " lon " + longitude, false);
                iBraceletplusHelper.addRunningData("Latitude", String.valueOf(latitude));
                iBraceletplusHelper.addRunningData("Longitude", String.valueOf(longitude));

                new Thread(gpsUploadRunnable).start();

                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
        });

        mLocationClient.startLocation();

    }

    /**
     * Main-thread handler for the upload reply. On error_code 200 it installs body.weather_key
     * into weatherUtil, which enables the code 5 weather path. getInt accepts both 200 and "200".
     * An empty or malformed reply is caught and leaves the key unchanged.
     */
    Handler gpsUploadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String result = msg.getData().getString("result");

            Log.i(TAG, "gpsUpload result:" + result);

            try {
                JSONObject jsonObject = new JSONObject(result);
                int error_code = jsonObject.getInt("error_code");

                if (error_code == 200) {
                    String key = jsonObject.getJSONObject("body").getString("weather_key");
                    weatherUtil.setAPI_KEY(key);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    });

    /**
     * Reads the saved coordinates back from running data. An exact 0 in either one, as with the
     * "0.0" default, skips the upload, and no message is sent.
     */
    Runnable gpsUploadRunnable = new Runnable() {
        @Override
        public void run() {

            Double cur_latitude = Double.valueOf(iBraceletplusHelper.getRunningData("Latitude", "0.0"));
            Double cur_longitude = Double.valueOf(iBraceletplusHelper.getRunningData("Longitude", "0.0"));
            if (cur_latitude != 0 && cur_longitude != 0) {
                String longitude = String.valueOf(cur_longitude);
                String latitude = String.valueOf(cur_latitude);

                String result = gpsUpload(longitude, latitude);

                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("result", result);
                msg.setData(bundle);

                gpsUploadHandler.sendMessage(msg);
            }

        }
    };

    /**
     * Blocking POST of a gps_upload command carrying the token, VID, coordinates and phone
     * details; longitude is the first argument. Any exception returns "", which the handler then
     * fails to parse.
     */
    private String gpsUpload(String longitude, String latitude) {
        String url = "http://api.vendor.example:8081/ronaldo-dc";
        HttpPost httpRequest = new HttpPost(url);

        JSONObject jsonObject = new JSONObject();
        String result = "";
        try {
            jsonObject.put("action_cmd", "gps_upload");
            jsonObject.put("seq_id", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("version", SysUtil.getApiVersion());

            String tid = iBraceletplusHelper.getRunningData("Token", "");
            JSONObject bodyObject = new JSONObject();
            bodyObject.put("tid", tid);
            bodyObject.put("vid", SysUtil.getVID());
            bodyObject.put("long", longitude);
            bodyObject.put("lat", latitude);
            bodyObject.put("phone_id", SysUtil.getPhoneId(this));
            bodyObject.put("phone_name", SysUtil.getPhoneName());
            bodyObject.put("phone_os", SysUtil.getPhoneOS(this));
            bodyObject.put("app_version", SysUtil.getAppVersion(this));

            jsonObject.put("body", bodyObject);

            Log.i(TAG, "gpsUpload url: " + url);
            // The request body carries the session token, so only the command is logged
            Log.i(TAG, "gpsUpload request: " + jsonObject.getString("action_cmd"));

            StringEntity httpEntity = new StringEntity(jsonObject.toString());
            httpRequest.setEntity(httpEntity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            HttpEntity resEntity = httpResponse.getEntity();
            result = EntityUtils.toString(resEntity);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Starts the profile fetch only when a login token is stored; without one, nothing is
     * requested and the handler never runs.
     */
    public void startGetUserInfoThread() {
        String token = iBraceletplusHelper.getRunningData("Token", "");
        if (token.length() != 0)
            new Thread(getUserInfoRunnable).start();
    }

    /**
     * Runs parallel to imageButton and textViewArray in initView: index i of each builds tab i, so
     * all three must keep the same length and order.
     */
    private Class fragmentArray[] = {FragmentMain.class, FragmentSport.class, FragmentSetting.class, FragmentPerson.class, FragmentData.class};

    public void initView() {
        int imageButton[] = {R.drawable.selector_tabhost_main,
                R.drawable.selector_tabhost_sport,
                R.drawable.selector_tabhost_setting,
                R.drawable.selector_tabhost_person,
                R.drawable.selector_tabhost_data};

        // The localized titles double as the tab tags given to newTabSpec, so two equal titles
        // would produce equal tags.
        String textViewArray[] = new String[5];
        textViewArray[0] = getString(R.string.dup_main_home);
        textViewArray[1] = getString(R.string.dup_main_sport);
        textViewArray[2] = getString(R.string.action_ble_devices);
        textViewArray[3] = getString(R.string.dup_main_person);
        textViewArray[4] = getString(R.string.title_data);

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        final FragmentTabHost mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab fragments are placed into flMain through the support fragment manager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.flMain);
        mTabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < fragmentArray.length; i++) {
            View view = layoutInflater.inflate(R.layout.item_tabhost, null);

            ((ImageView) view.findViewById(R.id.ivIcon)).setImageResource(imageButton[i]);
            ((TextView) view.findViewById(R.id.tvTitle)).setText(textViewArray[i]);

            mTabHost.addTab(mTabHost.newTabSpec(textViewArray[i])
                            .setIndicator(view),
                    fragmentArray[i], null);
        }

        // Greys every title, then colors the selected one blue. The listener is set after the tabs
        // are added, so it has not run for the starting tab, and the line below colors that tab.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                TabWidget tabWidget = mTabHost.getTabWidget();
                for (int i = 0; i < tabWidget.getChildCount(); i++) {
                    ((TextView) tabWidget.getChildAt(i).findViewById(R.id.tvTitle)).setTextColor(getResources().getColor(R.color.grey_dark));
                }
                ((TextView) mTabHost.getCurrentTabView().findViewById(R.id.tvTitle)).setTextColor(getResources().getColor(R.color.blue));
            }
        });

        ((TextView) mTabHost.getCurrentTabView().findViewById(R.id.tvTitle)).setTextColor(getResources().getColor(R.color.blue));

        // With no stored device, the guide screen opens. Posting it with a 1 ms delay lets
        // onCreate return first.
        if (bleDeviceItem == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(DupMainActivity.this, GuideActivity.class));
                }
            }, 1);
        }

    }

    /**
     * Back with an empty fragment back stack goes to exit() and returns false without calling
     * super; otherwise the default handling runs. Every other key goes straight to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count == 0) {
                exit();
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Needs two back presses within 2000 ms. The first press sets isExit, shows a toast and
     * schedules the reset. The second disconnects the bracelet if bound, unbinds, stops the
     * service, finishes, calls AppMng.exitApplication and kills the process.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.app_exit_confirm), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            try {
                // The disconnect is sent while the binding still exists, before unbindService.
                if (mService != null)
                    mService.disconnectBt(true);

                unbindService(mServiceConnection);
                stopService(intentService);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            finish();
            AppMng.getInstance().exitApplication();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);

            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    /**
     * Asks for storage permission and checks Bluetooth only when a device is stored. It starts
     * SampleBleService before binding, so the service keeps running after unbinding until exit()
     * stops it.
     */
    private void initBluetoothSDK() {
        CheckUtil.checkPermission(getActivity(), "", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (bleDeviceItem != null) {
            CheckUtil.checkBluetooth(getActivity(), getString(R.string.state_ble_stack_error));
        }

        intentService = new Intent(this, SampleBleService.class);
        startService(intentService);
        bindService(intentService, mServiceConnection, Context.BIND_AUTO_CREATE);

        // Sets NLService to disabled and then to enabled again; DONT_KILL_APP keeps the app's
        // process alive across each change.
        PackageManager p = getPackageManager();
        ComponentName componentName = new ComponentName(this, NLService.class);
        p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Static entry point for other screens to start or stop scanning. It does nothing while
     * unbound, and results come back as onScanCallback broadcasts.
     */
    public static void callRemoteScanDevice(boolean scan) {
        if (mService != null) {
            try {
                mService.scanDevice(scan);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        // The callback is registered before connectBt, so the resulting state changes and
        // onAuthDeviceResult reach mServiceCallback. SDK logging is always on, writing
        // bluetooth.log under /BizzaroSport/log/.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            showToast("onServiceConnected", false);

            mService = IRemoteService.Stub.asInterface(service);

            try {
                mService.registerCallback(mServiceCallback);

                //Enable or disable logging
                mService.openSDKLog(true, "/BizzaroSport/log/", "bluetooth.log");

                BleDeviceItem item = iBraceletplusHelper.getBleDeviceInfo();

                // Reconnects only when a device is stored and the service reports no connection,
                // so binding while already connected does nothing.
                int state = mService.isConnectBt() ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
                if (item != null && state == BluetoothProfile.STATE_DISCONNECTED) {
                    // Reconnect to the bound device
                    mService.connectBt(item.getBleDeviceName(), item.getBleDeviceAddress());
                }

            } catch (RemoteException e) {
                e.printStackTrace();

            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Any use of mService after this must check for null; callRemoteScanDevice and
            // initParam do.
            showToast("onServiceDisconnected", false);
            mService = null;

        }
    };

    /**
     * Receives every SDK event. Each method logs through showToast, and many store values in
     * running data, insert readings or rebroadcast them as intents whose actions begin with
     * "BizzaroSport". These calls may arrive off the main thread, which is why showToast moves its
     * UI work onto the UI thread.
     */
    private IServiceCallback mServiceCallback = new IServiceCallback.Stub() {

        @Override
        public void onReceiveSensorData(int type, int systolic, int diastolic, int oxygen, int fatigue)
                throws RemoteException {
            showToast(String.format("onReceiveSensorData : %s %s %s %s %s",
                    type, systolic, diastolic, oxygen, fatigue), false);

            // A reading is broadcast and stored only when both systolic and diastolic are
            // non-zero. Each stored set is three rows sharing one phone timestamp in seconds, so
            // 12345678 ms becomes 12345.
            if (systolic != 0 && diastolic != 0) {
                // Send this data by broadcast
                Intent i = new Intent("BizzaroSportBLOOD_DATA_BROADCAST");
                i.putExtra("systolic", systolic);
                i.putExtra("diastolic", diastolic);
                i.putExtra("oxygen", oxygen);
                i.putExtra("fatigue", fatigue);
                sendBroadcast(i);

                long timestamp = System.currentTimeMillis() / 1000;

                // Rows use mid and macid as they stand at this moment.
                iBraceletplusHelper.insertHeart(mid, macid, CommonAttributes.TYPE_BLOOD_PRESSURE, systolic, diastolic, timestamp);
                iBraceletplusHelper.insertHeart(mid, macid, CommonAttributes.TYPE_OXYGEN, oxygen, 0f, timestamp);
                iBraceletplusHelper.insertHeart(mid, macid, CommonAttributes.TYPE_FATIGUE, fatigue, 0f, timestamp);
            }

        }

        @Override
        public void onGetDeviceAction(int code) throws RemoteException {
            showToast("onGetDeviceAction : " + code, false);


            // Codes 1, 2, 4 and 5 each trigger one action; any other code is only logged.
            if (code == 1) {
                SoundPlayUtil.playShort("alarm.mp3");
            } else if (code == 2) {
                Intent i = new Intent("BizzaroSportDEVICE_ACTION");
                i.putExtra("type", code);
                sendBroadcast(i);
            } else if (code == 4) {
                SysUtil.endCall(DupMainActivity.this);

            } else if (code == 5) {
                // Request the weather for the last known location
                Double cur_latitude = Double.valueOf(iBraceletplusHelper.getRunningData("Latitude", "0.0"));
                Double cur_longitude = Double.valueOf(iBraceletplusHelper.getRunningData("Longitude", "0.0"));

                // Weather is fetched only with a stored non-zero location and a non-empty weather
                // key. The result reaches the device through the getCurrentWeather listener set in
                // initWeather.
                if (cur_latitude != 0 && cur_longitude != 0 && !"".equals(weatherUtil.getAPI_KEY())) {
                    weatherUtil.getWeather(cur_latitude, cur_longitude);
                }
            }
        }

        @Override
        public void onConnectStateChanged(int newState) throws RemoteException {
            showToast("onConnectStateChanged : " + newState, false);
            // Stores and broadcasts the new state, then refreshes macid before building the
            // anti-lost key, so the preference is read for the currently stored device.
            iBraceletplusHelper.addRunningData("cur_ble_state", String.valueOf(newState));
            Intent intent = new Intent("BizzaroSportBLESTATECHANGED_BROADCAST");
            intent.putExtra("state", newState);
            sendBroadcast(intent);

            getMacid();

            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Plays a notification sound on disconnect only when this device's P_ENABLE_LOST
                // value parses as true.
                if (Boolean.parseBoolean(iBraceletplusHelper.getRunningData("P_ENABLE_LOST" + macid, "false")))
                    SoundPlayUtil.playSystem(RingtoneManager.TYPE_NOTIFICATION);
            }
        }

        @Override
        public void onScanCallback(String device, String address, int rssi)
                throws RemoteException {
            showToast("onScanCallback : " + device + " , " + address + " , " + rssi, false);
            Intent i = new Intent("BizzaroSportSCANDEVICEDATA_BROADCAST");
            i.putExtra("device_name", device);
            i.putExtra("device_mac_address", address);
            i.putExtra("device_rssi", rssi);
            // Results whose name is null or empty are dropped, so listeners only see named
            // devices.
            if (device != null && !device.equals("")) {
                sendBroadcast(i);
            }
        }

        @Override
        public void onAuthDeviceResult(int code) throws RemoteException {
            showToast("onAuthDeviceResult : " + code, false);
            // Pushes every setting after authentication, whatever the result code; a
            // RemoteException from initParam propagates out of this callback.
            initParam();
        }

        @Override
        public void onGetDeviceTime(int code, String time) throws RemoteException {
            showToast("onGetDeviceTime : " + time, false);

        }

        @Override
        public void onAuthSdkResult(int code) throws RemoteException {
            showToast("onAuthSdkResult : " + code, false);
        }

        @Override
        public void onSetDeviceTime(int code) throws RemoteException {
            showToast("onSetDeviceTime : " + code, false);

            // Sends the 12 or 24 hour format from P_ENABLE_TIME_24 (default "0") as converted by
            // DateUtil; a non-integer stored value makes parseInt throw.
            int hf = Integer.parseInt(iBraceletplusHelper.getRunningData("P_ENABLE_TIME_24", "0"));
            mService.setHourFormat(DateUtil.getHourFormat(DupMainActivity.this, hf));
        }


        @Override
        public void onSetDeviceInfo(int code) throws RemoteException {
            showToast("onSetDeviceInfo : " + code, false);
            // true makes showToast show the saved message, unless one of the listed activities is
            // in front.
            showToast(getString(R.string.alarm_info_saving_success), true);

            // Notification quite
            Intent intent = new Intent("BizzaroSportNOTIFY_QUITE");
            sendBroadcast(intent);
        }

        @Override
        public void onSetHourFormat(int code) throws RemoteException {
            showToast("onSetHourFormat : " + code, false);
        }

        @Override
        public void onSetUserInfo(int code) throws RemoteException {
            showToast("onSetUserInfo : " + code, false);
            showToast(getString(R.string.alarm_info_saving_success), true);

            Intent intent = new Intent("BizzaroSportACTION_NOTIFY_BLE_SET_PERSONAL_INFO");
            intent.putExtra("code", code);
            sendBroadcast(intent);
        }

        @Override
        public void onGetCurSportData(int state, long timestamp, int step, int distance, int calories,
                                      int stepCal, int calSport, int stepSport)
                throws RemoteException {
            showToast("onGetCurSportData : " + state + ", " + step + ", " + distance + ", " + calories, false);
            // Live totals are stored only when a device is known and state is 0, under per-device
            // keys. The broadcast that follows carries no extras, so listeners read the values
            // back from running data.
            if (!macid.equals("")) {
                if (state == 0) {
                    iBraceletplusHelper.addRunningData("P_TEMP_STEP_TIMESTAMP" + macid, String.valueOf(timestamp));
                    iBraceletplusHelper.addRunningData("P_TEMP_STEP" + macid, String.valueOf(step));
                    iBraceletplusHelper.addRunningData("P_TEMP_DISTANCE" + macid, String.valueOf(distance));
                    iBraceletplusHelper.addRunningData("P_TEMP_CALORIE" + macid, String.valueOf(calories));

                    Intent intent = new Intent("BizzaroSportWALK_DATA_BROADCAST");
                    sendBroadcast(intent);
                }
            }
        }

        @Override
        public void onGetSenserData(int type, long timestamp, int data, int reserve1)
                throws RemoteException {
            showToast("onGetSenserData : " + type + " , " + data, false);
            // Only positive readings are broadcast and stored as heart rows. The row uses the
            // device's timestamp, not the phone clock used by onReceiveSensorData.
            if (data > 0) {
                Intent i = new Intent("BizzaroSportSENSORDATA_BROADCAST");
                i.putExtra("type", type);
                i.putExtra("data", data);
                sendBroadcast(i);

                iBraceletplusHelper.insertHeart(mid, macid, CommonAttributes.TYPE_HEART, data, 0f, timestamp);
            }

        }

        @Override
        public void onSendVibrationSignal(int result) throws RemoteException {
            showToast("onSendVibrationSignal : " + result, false);
            showToast(getString(R.string.alarm_info_saving_success), true);
        }

        @Override
        public void onSetPhontMode(int state) throws RemoteException {
            showToast("onSetPhontMode : " + state, false);

        }

        @Override
        public void onSetIdleTime(int code) throws RemoteException {
            showToast("onSetIdleTime : " + code, false);
            showToast(getString(R.string.alarm_info_saving_success), true);
            Intent intent = new Intent("BizzaroSportACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
            sendBroadcast(intent);
        }

        @Override
        public void onSetSleepTime(int code) throws RemoteException {
            showToast("onSetSleepTime : " + code, false);
            showToast(getString(R.string.alarm_info_saving_success), true);
            Intent intent = new Intent("BizzaroSportACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
            sendBroadcast(intent);
        }

        @Override
        public void onGetDeviceBatery(int batery, int chargingState) throws RemoteException {
            showToast("onGetDeviceBatery : " + batery, false);

            // Stored per device; with no stored device macid is "", so the key is plain
            // P_TEMP_BATTERY.
            iBraceletplusHelper.addRunningData("P_TEMP_BATTERY" + macid, String.valueOf(batery));

            Intent intent = new Intent("BizzaroSportBATTERYDATA_BROADCAST");
            intent.putExtra("battery", batery);
            sendBroadcast(intent);

        }

        @Override
        public void onGetDeviceInfo(int version, String company, String device, String mac, int upgradingState) throws RemoteException {
            showToast("onGetDeviceInfo : " + company + " , " + device + " , " + mac + " , V" + version + ", " + upgradingState, false);

            // State 0 only triggers the CRC-check broadcast. Any other state builds a display name
            // by plain concatenation, for example "AB" + "X1" + "V" + 12 = "ABX1V12", then saves
            // it as the device nickname and broadcasts it.
            if (upgradingState == 0) {
                Intent checkCRCIntent = new Intent("BizzaroSportACTION_NOTIFY_CHECK_CRC");
                sendBroadcast(checkCRCIntent);
            } else {
                String displayName = company + device + "V" + version;

                bleDeviceItem = iBraceletplusHelper.getBleDeviceInfo();
                bleDeviceItem.setNickname(displayName);
                iBraceletplusHelper.insertDeviceInfo(bleDeviceItem);

                Intent firmware_version_intent = new Intent("BizzaroSportACTION_NOTIFY_DEVICE_FIRMWARE_VERSION");
                firmware_version_intent.putExtra("version", displayName);
                sendBroadcast(firmware_version_intent);
            }

        }

        @Override
        public void onGetDataByDay(int ret, long timestamp, int step, int heart) throws RemoteException {
            showToast("onGetDataByDay : " + timestamp + " , " + ret + " , " + step + " , " + heart, false);
            // Each day's record is rebroadcast unchanged, with ret sent as the "type" extra.
            Intent intent = new Intent("BizzaroSportACTION_NOTIFY_BLE_SYNC_DATE_TIME");
            intent.putExtra("timestamp", timestamp);
            intent.putExtra("type", ret);
            intent.putExtra("step", step);
            intent.putExtra("heart", heart);
            sendBroadcast(intent);
        }

        @Override
        public void onGetDataByDayEnd(int ret, long timestamp) throws RemoteException {
            showToast("onGetDataByDayEnd : " + ret + " , " + timestamp, false);

            // P_SYNC_HISTORY_DAY counts the days still to fetch, and is -1 when unset. When the
            // count is above 1 or ret is 3, the end is broadcast and the count drops by one. If
            // the new count is still 0 or more, it is saved and getDataByDay(1, count) asks for
            // the next day; a count of 3 saves 2 and requests day 2. Otherwise getDataByDay(2,
            // syncDay) goes out with the count unchanged. With ret 3 and a count of 0, the count
            // becomes -1 and no request follows.
            int syncDay = Integer.parseInt(iBraceletplusHelper.getRunningData("P_SYNC_HISTORY_DAY", "-1"));

            Log.i(TAG, "syncDay : " + syncDay);
            if (syncDay > 1 || ret == 3) {
                Intent intent = new Intent("BizzaroSportACTION_NOTIFY_BLE_SYNC_DATA_END");
                intent.putExtra("timestamp", timestamp);
                intent.putExtra("type", ret);
                sendBroadcast(intent);

                syncDay--;

                if (syncDay >= 0) {
                    iBraceletplusHelper.addRunningData("P_SYNC_HISTORY_DAY", String.valueOf(syncDay));
                    mService.getDataByDay(1, syncDay);
                }
            } else
                mService.getDataByDay(2, syncDay);
        }

        @Override
        public void onSetNotify(int result) throws RemoteException {
            showToast("onSetNotify : " + result, false);

        }

        @Override
        public void onSetGoalStep(int result) throws RemoteException {
            showToast("onSetGoalStep : " + result, false);
        }

        @Override
        public void onSetLanguage(int result) throws RemoteException {
            showToast("onSetLanguage : " + result, false);

        }

        @Override
        public void onSendWeather(int result) throws RemoteException {

            showToast("onSendWeather : " + result, false);

        }

        @Override
        public void onSetAntiLost(int result) throws RemoteException {

            showToast("onSetAntiLost : " + result, false);

        }

        @Override
        public void onSetBloodPressureMode(int result) throws RemoteException {


            showToast("onSetBloodPressureMode : " + result, false);

        }

        @Override
        public void onSetDeviceCode(int result) throws RemoteException {

        }

        @Override
        public void onGetDeviceCode(byte[] data) throws RemoteException {

        }

        @Override
        public void onSetDeviceHeartRateArea(int result) throws RemoteException {

        }

        @Override
        public void setAutoHeartMode(int result) throws RemoteException {

            // Sends the same broadcast as onSetIdleTime and onSetSleepTime, so one listener treats
            // all three as saved.
            showToast("setAutoHeartMode : " + result, false);
            showToast(getString(R.string.alarm_info_saving_success), true);
            Intent intent = new Intent("BizzaroSportACTION_NOTIFY_BLE_SET_ALARM_SUCCESS");
            sendBroadcast(intent);
        }

        @Override
        public void onSetDeviceMode(int result) throws RemoteException {

            showToast("onSetDeviceMode : " + result, false);

            showToast(getString(R.string.alarm_info_saving_success), true);

            // Only result 1 sends the firmware-download broadcast; the saved toast shows for any
            // result.
            if (result == 1) {
                Intent intent = new Intent("BizzaroSportACTION_NOTIFY_SERVER_FIRMWARE_DOWNLOAD_SUCCESS");
                sendBroadcast(intent);
            }
        }

        @Override
        public void onGetMultipleSportData(int currentCount, String data,
                                           int stepDiff, int calorieDiff) throws RemoteException {

        }

        @Override
        public void onReadCurrentSportData(int currentCount, String data, int stepDiff, int calorieDiff) throws RemoteException {

        }

        @Override
        public void onCharacteristicChanged(String uuid, byte[] value)
                throws RemoteException {

        }

        @Override
        public void onCharacteristicWrite(String uuid, byte[] value, int status)
                throws RemoteException {

        }

        @Override
        public void onGetOtaInfo(boolean newDfu, String newDfuFirmware, String ro)
                throws RemoteException {

        }

        @Override
        public void onGetOtaUpdate(int status, int progress)
                throws RemoteException {

        }

        @Override
        public void onGetBandFunction(int status, boolean[] values)
                throws RemoteException {
            showToast("onGetBandFunction : ", false);

            // values must hold at least seven entries. Indexes 4, 5 and 6 become FUNCTION_LOST,
            // FUNCTION_BLOOD and FUNCTION_HEART as "true" or "false"; the rest are not stored.
            iBraceletplusHelper.addRunningData("FUNCTION_LOST", String.valueOf(values[4]));
            iBraceletplusHelper.addRunningData("FUNCTION_BLOOD", String.valueOf(values[5]));
            iBraceletplusHelper.addRunningData("FUNCTION_HEART", String.valueOf(values[6]));

            sendBroadcast(new Intent("BizzaroSportFUNCTION_CHANGED"));
        }

        @Override
        public void onSensorStateChange(int type, int state)
                throws RemoteException {
            showToast(String.format("onSensorStateChange : %s %s",
                    type, state), false);

            // State 0 for type 1 goes out on the sensor-data action, and for type 2 on the
            // blood-data action, each with only a "state" extra. All other pairs are only logged.
            if (type == 1 && state == 0) {
                Intent i = new Intent("BizzaroSportSENSORDATA_BROADCAST");
                i.putExtra("state", 0);
                sendBroadcast(i);
            } else if (type == 2 && state == 0) {
                Intent i = new Intent("BizzaroSportBLOOD_DATA_BROADCAST");
                i.putExtra("state", 0);
                sendBroadcast(i);
            }
        }

    };

    /**
     * Static so other screens can push the profile. It reads the stored height, weight, distance
     * unit, gender and birthday with defaults, then sets the option and calls setUserInfo.
     * mService must be non-null, and only RemoteException is caught.
     */
    public static void setUserProfile() {

        // Parsing as float and then casting accepts "170.0" and truncates, so "172.9" becomes 172.
        int height = (int) Float.parseFloat(iBraceletplusHelper.getRunningData("Height", "170"));
        int weight = (int) Float.parseFloat(iBraceletplusHelper.getRunningData("Weight", "60"));

        int distance_unit = Integer.parseInt(iBraceletplusHelper.getRunningData("DistanceUnit", "0"));

        int sex = Integer.parseInt(iBraceletplusHelper.getRunningData("Gender", "1"));

        String birthday = iBraceletplusHelper.getRunningData("Birthday", "1990-01-01");

        Date curDate = new Date();
        // Age is the current year minus the first four characters of Birthday, ignoring month and
        // day; with the default "1990-01-01" it is the current year minus 1990. Birthday must
        // start with four digits, or parseInt throws.
        int year = curDate.getYear() + 1900;
        int targetYear = Integer.parseInt(birthday.substring(0, 4));

        int age = year - targetYear;

        UserProfile user = new UserProfile(0, height, weight, 0,
                distance_unit, sex, age);
        BleClientOption option = new BleClientOption(user, null, null);
        try {
            mService.setOption(option);
            mService.setUserInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs after device authentication and returns at once while unbound. It sends the profile,
     * prepares the alarms, and sends the idle time and the heart mode. Last, it stores one option
     * holding the quiet-time device profile and the alarms, before setAlarm and setDeviceInfo.
     */
    private void initParam() throws RemoteException {
        if (mService == null)
            return;


        // step 1 : set user profile
        setUserProfile();


        // step 2 : set alarm array
        List<AlarmInfoItem> ais = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_simple, macid);
        // A device with no stored simple alarms gets five defaults with ids 0 to 4, which are
        // saved and then used.
        if (ais.size() == 0) {
            for (int i = 0; i < 5; i++) {

                AlarmInfoItem alarm = new AlarmInfoItem();
                alarm.setAlarm_id(i);
                alarm.setName(getString(R.string.setting_notify_alarm_notify));
                alarm.setType(CommonAttributes.alarm_type_simple);
                alarm.setEnable(CommonAttributes.ALARM_DEFAULT_ENABLE);
                alarm.setHour(CommonAttributes.ALARM_DEFAULT_START_HOUR);
                alarm.setMinute(CommonAttributes.ALARM_DEFAULT_START_MINUTE);
                alarm.setWeekly(CommonAttributes.ALARM_DEFAULT_WEEK);
                alarm.setSnooze(CommonAttributes.ALARM_DEFAULT_SNOOZE);
                alarm.setSnooze_repeat(CommonAttributes.ALARM_DEFAULT_SNOOZE_REPEAT);
                iBraceletplusHelper.insertAlarmInfo(alarm, macid);


                ais.add(alarm);
            }
        }

        ArrayList<com.sxr.sdk.ble.keepfit.aidl.AlarmInfoItem> sdkAlarms = new ArrayList<>();
        for (int i = 0; i < ais.size(); i++) {
            // Converts each stored alarm into the SDK's own AlarmInfoItem type, keeping list
            // order.
            com.sxr.sdk.ble.keepfit.aidl.AlarmInfoItem alarm = AlarmInfoItem.setAlarm(ais.get(i));
            sdkAlarms.add(alarm);
        }

        // Step 3 : set idle time
        ais = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_sedentary, macid);
        // The first sedentary entry is used only when enabled. Its snooze minutes are sent
        // multiplied by 60, so 30 becomes 1800, together with its start and end hour and minute.
        if (ais.size() > 0 && ais.get(0).getEnable() != 0) {

            AlarmInfoItem item = ais.get(0);

            mService.setIdleTime(item.getSnooze() * 60, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute());
        } else {
            AlarmInfoItem item = new AlarmInfoItem();
            mService.setIdleTime(item.getSnooze() * 0, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute());
        }

        // Step 4 : set quiet time

        ais = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_quite, macid);
        AlarmInfoItem item = new AlarmInfoItem();
        // Uses the stored quiet setting or a disabled default window. snooze and snooze_repeat
        // carry the vibrate and light flags, each on only when exactly 1.
        if (ais.size() > 0) {
            item = ais.get(0);
        } else {
            item.setEnable(0);
            item.setStarthour(CommonAttributes.QUITE_START_HOUR);
            item.setStartminute(CommonAttributes.QUITE_START_MINTUE);
            item.setEndhour(CommonAttributes.QUITE_END_HOUR);
            item.setEndminute(CommonAttributes.QUITE_END_MINTUE);
            item.setSnooze(1);
            item.setSnooze_repeat(1);
        }

        DeviceProfile dp = new DeviceProfile();

        dp.setEnableQuite(item.getEnable() == 1);
        dp.setQuiteStartHour(item.getStarthour());
        dp.setQuiteStartMin(item.getStartminute());
        dp.setQuiteEndHour(item.getEndhour());
        dp.setQuiteEndMin(item.getEndminute());
        dp.setEnableVibrate(item.getSnooze() == 1);
        dp.setEnableLight(item.getSnooze_repeat() == 1);

        // auto heart rate mode
        ais = iBraceletplusHelper.queryAlarmInfos(CommonAttributes.alarm_type_heart, macid);
        item = new AlarmInfoItem();
        if (ais.size() > 0) {
            item = ais.get(0);
        } else {
            item.setStarthour(CommonAttributes.HEARTRATE_START_HOUR);
            item.setStartminute(CommonAttributes.HEARTRATE_START_MIN);
            item.setEndhour(CommonAttributes.HEARTRATE_END_HOUR);
            item.setEndminute(CommonAttributes.HEARTRATE_END_MIN);
            item.setSnooze(CommonAttributes.HEARTRATE_SNOOZE);
            item.setSnooze_repeat(CommonAttributes.HEARTRATE_SNOOZE_REPEAT);
            item.setEnable(CommonAttributes.HEARTRATE_ENABLE);
        }
        // Enabled only when enable is exactly 1; snooze_repeat is passed before snooze in the
        // argument list.
        mService.setAutoHeartMode(item.getEnable() == 1, item.getStarthour(), item.getStartminute(), item.getEndhour(), item.getEndminute(), item.getSnooze_repeat(), item.getSnooze());

        // The profile slot is null here because setUserProfile already sent the profile with its
        // own option in the first step.
        BleClientOption option = new BleClientOption(null, dp, sdkAlarms);

        mService.setOption(option);
        mService.setAlarm();

        mService.setDeviceInfo();
    }

    /**
     * Activities that, when in front, stop showToast from showing user messages.
     */
    private String names[] = {DupMainActivity.class.getName(), GuideActivity.class.getName(), LoginActivity.class.getName()};

    /**
     * Always logs str. On the UI thread, it shows a toast only when toUser is true and the front
     * task's top activity is not listed in names.
     */
    private void showToast(final String str, final boolean toUser) {

        Log.i(TAG, str);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String topActivityName = "";
                // getRunningTasks(1) returns at most the front task, and newer Android versions
                // limit it to the caller's own tasks.
                List<ActivityManager.RunningTaskInfo> task = ((ActivityManager) DupMainActivity.this.getApplicationContext().getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);
                if (task != null) {
                    topActivityName = task.get(0).topActivity.getClassName();
                }
                boolean onListedScreen = false;
                for (int i = 0; i < names.length; i++) {
                    if (topActivityName.equals(names[i])) {
                        onListedScreen = true;
                    }
                }
                if (toUser == true && onListedScreen == false) {
                    Toast.makeText(DupMainActivity.this, str, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
