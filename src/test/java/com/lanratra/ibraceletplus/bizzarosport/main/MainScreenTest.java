/*
 * Covers the devices tab, which is also the guide's first page, and the work DupMainActivity does
 * for a bound bracelet: what it sends when it connects, how it answers the bracelet's actions, and
 * what it fetches from the server at start. It reuses HomeTabTest's helpers, constants and
 * database through a static import, and checks the service's recorded commands and stored options.
 * The local HTTP server is started inside the tests that need it and stopped after every test.
 * Scanning depends on the location setting and the coarse-location permission, which location()
 * sets on the Robolectric application.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import static com.lanratra.ibraceletplus.bizzarosport.main.HomeTabTest.*;
import static com.sxr.sdk.ble.keepfit.service.BluetoothLeService.callback;
import static com.sxr.sdk.ble.keepfit.service.BluetoothLeService.commands;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.TestData;
import com.lanratra.ibraceletplus.bizzarosport.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.bizzarosport.camera.CameraActivity;
import com.lanratra.ibraceletplus.bizzarosport.guide.GuideActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.AlarmClockActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.AlarmSedentaryInfoActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.NotifyActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.SettingMoreActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.DateUtil;
import com.sxr.sdk.ble.keepfit.aidl.Weather;
import com.sxr.sdk.ble.keepfit.service.BluetoothLeService;


import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The devices tab (FragmentSetting, also the guide's first page) and DupMainActivity's own jobs: what it sends on
 * connecting, the bracelet's actions, the server at start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The Robolectric application; its shadow holds granted permissions and the broadcasts sent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before each test, since the database and the service's callback and commands are
        // static and shared.
        TestData.clear();
        TestData.host();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether or not the test started the server.
        TestData.server("stop");
    }

    private void location(boolean on, boolean permitted) {
        // Sets the location switch and the coarse-location grant separately, so each precondition
        // of a scan can be tested on its own.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(on);
        if (permitted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        else shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void theGuidesFirstPageScansListsStrongestFirstAndBindsTheTappedBracelet() throws Exception {
        location(true, true);
        DupMainActivity main = Robolectric.buildActivity(DupMainActivity.class).setup().get();
        idle();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // Tapping the hint starts a scan; location was turned on and permitted first.
        click(guide, R.id.tvHint);
        assertTrue(commands.contains("scanDevice true"));
        callback.onScanCallback("B602", MAC, -90);
        callback.onScanCallback("B603", "11:22:33:44:55:66", -60);
        callback.onScanCallback("B602", MAC, -45);     // nearer now: updated, not repeated
        idle();
        ListView list = guide.findViewById(R.id.lvDevice);
        Adapter rows = list.getAdapter();
        // Three reports from two addresses give two rows.
        assertEquals(2, rows.getCount());
        Map<?, ?> first = (Map<?, ?>) rows.getItem(0);
        // Rows are ordered by signal strength, so B602 at -45 comes first with icon_signal4, ahead
        // of B603 at -60.
        assertEquals(MAC + " -45 " + R.mipmap.icon_signal4, first.get("tvMac") + " " + first.get("tvRssi") + " " + first.get("ivSignal"));
        assertEquals(R.mipmap.icon_signal3, ((Map<?, ?>) rows.getItem(1)).get("ivSignal"));
        // Tapping row 0 binds B602: it is stored, a connect is sent, and the guide moves to page
        // 1.
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals(MAC, db.getBleDeviceInfo().getBleDeviceAddress());
        assertTrue(commands.contains("connectBt B602 " + MAC));
        assertEquals(1, guide.getPager().getCurrentItem());
    }

    @Test
    public void theBoundBraceletShowsItsBatteryAndLastSyncUnbindForgetsItAndATapBindsAnother() throws Exception {
        // Stored in seconds: 86400 is one day after the epoch, shown through the same date format
        // as the view.
        db.addRunningData("P_LAST_TIME_SYNC" + MAC, "86400");
        DupMainActivity main = start();
        tab(main, 2);
        callback.onGetDeviceBatery(80, 0);
        idle();
        assertEquals("B602 80", text(main, R.id.tvDeviceName, R.id.tvBattery));
        assertTrue(text(main, R.id.tvDeviceMac).endsWith(MAC));
        assertTrue(text(main, R.id.tvDeviceSync).endsWith(DateUtil.getDateString(new Date(86400 * 1000L), 1, 4)));
        // Unbinding asks for confirmation; the dialog's positive button carries it out.
        click(main, R.id.ivDisconnect);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(db.getBleDeviceInfo());
        assertTrue(commands.contains("disconnectBt true"));
        // With no bracelet left, the tab shows the search layout again.
        assertTrue(main.findViewById(R.id.llDeviceSearch).isShown());
        location(true, true);     // and binds another one here
        click(main, R.id.tvHint);
        callback.onScanCallback("B603", "11:22:33:44:55:66", -60);
        idle();
        ((ListView) main.findViewById(R.id.lvDevice)).performItemClick(null, 0, 0);
        idle();
        assertTrue(commands.contains("connectBt B603 11:22:33:44:55:66"));
        assertEquals("B603", text(main, R.id.tvDeviceName));
        assertTrue(main.findViewById(R.id.llDevice).isShown());
    }

    @Test
    public void searchNeedsLocationOnAndItsPermissionAndShowsTheHintAgainWhenNothingIsFound() {
        DupMainActivity main = Robolectric.buildActivity(DupMainActivity.class).setup().get();
        tab(main, 2);
        // Location off but permitted: a toast asks for location and no scan starts.
        location(false, true);
        click(main, R.id.tvHint);
        assertEquals(main.getString(R.string.permission_location), ShadowToast.getTextOfLatestToast());
        // Location on but not permitted: still no scan.
        location(true, false);
        click(main, R.id.tvHint);
        assertFalse(commands.contains("scanDevice true"));
        location(true, true);
        click(main, R.id.tvHint);
        assertFalse(main.findViewById(R.id.llHint).isShown());
        // With nothing found, the scan is stopped and the hint comes back within ten seconds of
        // clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(commands.contains("scanDevice false"));
        assertTrue(main.findViewById(R.id.llHint).isShown());
    }

    @Test
    public void findTheSwitchesTheCameraAndTheLinksToTheSettingScreens() {
        DupMainActivity main = start();
        tab(main, 2);
        click(main, R.id.tvFind);
        assertTrue(commands.contains("sendVibrationSignal 3"));
        click(main, R.id.sCall);     // ending a call from the bracelet needs ANSWER_PHONE_CALLS
        // Turning on sCall requests ANSWER_PHONE_CALLS.
        assertEquals(Manifest.permission.ANSWER_PHONE_CALLS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        click(main, R.id.sMessage);
        // After both switches, the call and SMS flags are both stored as "true".
        assertEquals("true true", db.getRunningData("Enable_New_Call", "") + " " + db.getRunningData("Enable_New_Sms", ""));
        // Drops any activities started earlier, so the loop below reads only the intents its
        // clicks start.
        shadowOf(main).clearNextStartedActivities();
        // Camera permission is granted first, so tvCamera opens the camera screen instead of
        // requesting the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        int[] entries = {R.id.tvCamera, R.id.tvNotify, R.id.tvAlarm, R.id.tvSedentary, R.id.tvMore};
        Class<?>[] screens = {CameraActivity.class, NotifyActivity.class, AlarmClockActivity.class, AlarmSedentaryInfoActivity.class, SettingMoreActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // entries[i] must open screens[i]; the two arrays are kept in the same order.
            click(main, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void connectingSendsTheProfileTheFiveAlarmsTheSettingsAndTheDeviceInfo() {
        AlarmInfoItem sedentary = new AlarmInfoItem();
        sedentary.setType(5);
        sedentary.setEnable(1);
        // A 45-minute snooze is sent as 2700 seconds in setIdleTime.
        sedentary.setSnooze(45);
        db.insertAlarmInfo(sedentary, MAC);
        db.addRunningData("Birthday", "1990-05-01");
        start();
        // After the start there are five type-1 alarm entries, though only a type-5 entry was
        // stored.
        assertEquals(5, db.queryAlarmInfos(1, MAC).size());
        assertTrue(commands.containsAll(Arrays.asList("setUserInfo", "setIdleTime 2700 9 0 17 0",
                "setAutoHeartMode true 0 0 23 59 60 2", "setAlarm", "setDeviceInfo")));
        assertEquals(5, BluetoothLeService.option.alarms.size());
        assertEquals(22, BluetoothLeService.option.device.quiteStartHour);
        DupMainActivity.setUserProfile();
        // The age is a difference of years only: 1990-05-01 gives this year minus 1990, even
        // before that day.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1990, BluetoothLeService.option.user.age);
    }

    @Test
    public void braceletActionsPlayTheAlarmTriggerTheCameraAndTheAntiLostSound() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports 1000 ms length and no preparation delay, so players can
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Players are collected in creation order: index 0 for action 1, index 1 for the anti-lost
        // sound.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DupMainActivity main = start();
        callback.onGetDeviceAction(1);
        callback.onGetDeviceAction(2);
        callback.onGetDeviceAction(4);     // ends a call: nothing the host shows
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Action 2 goes out as a broadcast of ACTION_DEVICE_ACTION with type 2.
        assertTrue(sent.stream().anyMatch(i -> CommonAttributes.ACTION_DEVICE_ACTION.equals(i.getAction()) && i.getIntExtra("type", 0) == 2));
        ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // The anti-lost sound is enabled for this bracelet before the disconnect (state 0).
        db.addRunningData("P_ENABLE_LOST" + MAC, "true");
        callback.onConnectStateChanged(0);
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    @Test
    public void weatherActionSendsTheWeatherAtTheLastKnownPosition() throws Exception {
        TestData.server("start");
        DupMainActivity main = start();
        db.addRunningData("Latitude", "51.5");     // as the location listener stores a fix, west of Greenwich (London)
        db.addRunningData("Longitude", "-0.1");
        // Runs the upload right away instead of waiting for its schedule, so the stored position
        // is sent before the action.
        main.gpsUploadRunnable.run();
        idle();
        callback.onGetDeviceAction(5);
        // This check waits on a condition through TestData.await, unlike the others, which check
        // right after idle().
        TestData.await(() -> commands.contains("sendWeather"));
        Weather weather = BluetoothLeService.option.weather;
        // Four weather fields joined by spaces, compared with what the server returns.
        assertEquals("804 13 10 15", weather.dayWeather + " " + weather.temp + " " + weather.tempMin + " " + weather.tempMax);
    }

    /**
     * Posts the JSON to the server's member endpoint, where action_cmd picks the operation, and
     * parses the reply as JSON; a reply that is not JSON throws.
     */
    static JSONObject post(String json) throws Exception {
        HttpPost post = new HttpPost(CommonAttributes.SERVER_URL + "member");
        post.setEntity(new StringEntity(json));
        return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity()));
    }

    @Test
    public void withATokenTheProfileIsFetchedWithItsAvatarAndANewerAppIsOffered() throws Exception {
        TestData.server("start");
        // Offers a newer app version, 2.0 with code 2, which the start must show in a dialog.
        TestData.server("setLatestAppVersion", 2, "2.0");
        // The avatar is written under external storage, which must be mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Logs in and keeps the session id from the reply's body.tid.
        String tid = post("{\"action_cmd\":\"login\",\"body\":{\"username\":\"demo@example.com\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\"}}")
                .getJSONObject("body").getString("tid");
        post("{\"action_cmd\":\"user_headimg_upload\",\"body\":{\"tid\":\"" + tid + "\",\"img\":\"AQID\"}}");
        // The stored token makes the start fetch the profile and the avatar.
        db.addRunningData("Token", tid);
        start();
        File avatar = new File(Environment.getExternalStorageDirectory(), "/BizzaroSport/imgs/headimg.jpg");
        // Both the avatar file and the dialog arrive asynchronously, so the test waits until both
        // are there.
        TestData.await(() -> avatar.length() == 3 && ShadowDialog.getLatestDialog() != null);
        StringBuilder profile = new StringBuilder();
        for (String key : new String[]{"memberid", "userid", "nickname", "Gender", "Height", "Weight", "StepStride", "Birthday"}) {
            profile.append(db.getRunningData(key, "")).append(';');
        }
        // The fetched profile values in the order of the keys, each followed by a semicolon.
        assertEquals("10001;20001;Demo User;1;170.0;60.0;60;1990-01-01;", profile.toString());
        assertEquals(3, avatar.length());
        TextView offer = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The dialog's message is the app_new_version_fmt string formatted with "2.0".
        assertEquals(app.getString(R.string.app_new_version_fmt, "2.0"), offer.getText().toString());
    }
}
