/*
 * Drives the main screen's sport and me tabs, the user info screen, the login screen and the guide
 * under Robolectric, with TestData's server started before each test and stopped after it. Every
 * test writes its starting state into the shared database singleton. It then builds activities
 * through start, login or openUserInfo and acts on them with click, ok and pickItem, each of which
 * drains the main looper so that posted work has run. Results are checked in three places: the
 * database through stored, the head image file, and BluetoothLeService's static commands list and
 * option.user, which record what would reach the bracelet. start clears that commands list, so
 * each test sees only the commands sent after its screen is up.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.TestData;
import com.lanratra.ibraceletplus.bizzarosport.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.RunRecordItem;
import com.lanratra.ibraceletplus.bizzarosport.guide.GoalFragment;
import com.lanratra.ibraceletplus.bizzarosport.guide.GuideActivity;
import com.lanratra.ibraceletplus.bizzarosport.sign.LoginActivity;
import com.lanratra.ibraceletplus.bizzarosport.sport.RunHistoryActivity;
import com.lanratra.ibraceletplus.bizzarosport.sport.SportHintActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.ChangePasswordActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.DupAboutActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.HtmlContentActivity;
import com.lanratra.ibraceletplus.bizzarosport.theme.dup.UserInfoActivity;
import com.sxr.sdk.ble.keepfit.aidl.UserProfile;
import com.sxr.sdk.ble.keepfit.service.BluetoothLeService;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import yanzhikai.ruler.BooheeRuler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * The me tab, the sport tab, the user info screen (account) and the guide, from the app's start, against the
 * in-process VendorServer. Native graphics: a missing head image decodes to null, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSportGuideTest {
    /**
     * The same singleton the activities read and write, so values stored here before start are
     * what the screens load, and what the screens save can be read back here.
     */
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    /**
     * The head image file, which the avatar tests write, delete and wait for; setUp marks external
     * storage as mounted so that this path can be written.
     */
    private final File headimg = new File(Environment.getExternalStorageDirectory(), "BizzaroSport/imgs/headimg.jpg");
    /**
     * Counts whole years from the year alone, so the birthday's month and day play no part; the
     * profile tests expect the age sent to the bracelet to equal exactly this number.
     */
    private static final int AGE_1985 = Calendar.getInstance().get(Calendar.YEAR) - 1985;
    private ActivityController<DupMainActivity> mainController;
    private DupMainActivity main;
    private ActivityController<UserInfoActivity> infoController;
    private UserInfoActivity info;

    @Before
    public void setUp() throws Exception {
        // Clears TestData first, so that nothing stored by an earlier test reaches this one.
        TestData.clear();
        TestData.host();
        // Starts the in-process server that login, member_info, user_update and the avatar upload
        // talk to; tearDown stops it again.
        TestData.server("start");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        TestData.server("stop");
    }

    /**
     * Runs everything queued on the main looper, so handlers posted by a click have done their
     * work before the test checks anything.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Always takes the most recent dialog, so it must be called after the click that opens the
     * dialog; it throws a ClassCastException if that dialog is not a support AlertDialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Clicks row i of the latest dialog's list, passing i as both the position and the id; the
     * unit and avatar dialogs use this.
     */
    private static void pickItem(int i) {
        dialog().getListView().performItemClick(null, i, i);
        idle();
    }

    /**
     * Joins each key's stored value with one space between values, and an empty string for a
     * missing key, so stored("DistanceUnit", "P_GOAL_STEP") with 1 and 8000 gives "1 8000". A
     * value is only preceded by a space once something non-empty has been appended, so an empty
     * first value shifts the join: empty then "x" gives "x".
     */
    private String stored(String... keys) {
        StringBuilder sb = new StringBuilder();
        for (String k : keys) sb.append(sb.length() == 0 ? "" : " ").append(db.getRunningData(k, ""));
        return sb.toString();
    }

    /**
     * Stores a device record so the app starts with a bracelet bound; without one, the app's start
     * opens the guide instead.
     */
    private void bind() {
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceName("B602");
        device.setBleDeviceAddress("AA:BB:CC:DD:EE:FF");
        db.insertDeviceInfo(device);
    }

    /** The main screen (as intent starts it) on tab i (1 sport, 3 me); returns what it started over itself last. */
    private Intent start(Intent intent, int tab) {
        // setup() takes the activity through create, start and resume before any tab is chosen.
        mainController = Robolectric.buildActivity(DupMainActivity.class, intent).setup();
        main = mainController.get();
        idle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        idle();
        // Drops commands sent while the screen was starting up, so that checks such as "stored
        // only" see only what the test itself caused.
        BluetoothLeService.commands.clear();
        Intent last = null;
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) last = i; // permissions, guide
        return last;
    }

    /** Logs the demo account in on the login screen opened by intent; returns the main screen it opens. */
    private static Intent login(Intent intent) throws Exception {
        // Builds the login screen from the given intent, which lets a test pass the intent that a
        // logout started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.etName)).setText("demo@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("123456");
        click(login, R.id.bLogin);
        // Polls until the login screen finishes, which only happens after the server has answered.
        TestData.await(login::isFinishing);
        // The activity the login screen started as it finished, which the callers pass on to start
        // as the main screen.
        return shadowOf(login).getNextStartedActivity();
    }

    /** The user info screen the me tab's user row opens, with a bound bracelet, logged in or not. */
    private void openUserInfo(boolean loggedIn) throws Exception {
        // The device is bound before start, so the app's start does not send the user to the
        // guide.
        bind();
        start(loggedIn ? login(new Intent()) : new Intent(), 3);
        click(main, R.id.llUser);
        // Builds the user info screen from the exact intent that the user row started, so any
        // extras that row sets are carried over.
        infoController = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        info = infoController.get();
    }

    private String avatarWidth(int id) {
        // The pixel width of the bitmap the ImageView shows, so a saved 8×8 image reads "8px".
        return ((BitmapDrawable) ((ImageView) main.findViewById(id)).getDrawable()).getBitmap().getWidth() + "px";
    }

    // ---- me tab

    @Test
    public void meTabShowsTheProfileStoresTheSportGoalAndFitSwitchAndOpensItsLinks() throws Exception {
        // Gender "0" makes the me tab show the female avatar resource, as the check below shows.
        db.addRunningData("Gender", "0");
        db.addRunningData("nickname", "Kim");
        db.addRunningData("username", "kim@example.com");
        bind();
        start(new Intent(), 3);
        ImageView avatar = main.findViewById(R.id.civAvatar);
        assertEquals(R.mipmap.female_selected, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // Without a token the user name is empty, hence the double space; 04:00 is the sport goal
        // when none has been stored.
        assertEquals("Kim  04:00 Metric", text(main, R.id.tvNickName) + " " + text(main, R.id.tvUserName) + " "
                + text(main, R.id.tvTargetSport) + " " + text(main, R.id.tvUnit)); // no user name without a token

        db.addRunningData("Token", "t"); // logged in, with a head image saved: shown when the tab is back
        try (FileOutputStream out = new FileOutputStream(headimg)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Pausing and resuming makes the tab read the token and the image file again.
        mainController.pause().resume();
        assertEquals("8px kim@example.com", avatarWidth(R.id.civAvatar) + " " + text(main, R.id.tvUserName));

        // The sport goal is picked as hours and minutes. With 1 and 30 the label reads "01:30" and
        // P_GOAL_STEP... no: P_GOAL_SPORT stores 1·60+30 = 90 minutes.
        click(main, R.id.llTargetSport);
        ((NumberPicker) dialog().findViewById(R.id.npFeet)).setValue(1);
        ((NumberPicker) dialog().findViewById(R.id.npInch)).setValue(30);
        BluetoothLeService.commands.clear();
        ok();
        assertEquals("01:30 90", text(main, R.id.tvTargetSport) + " " + stored("P_GOAL_SPORT"));
        assertTrue(BluetoothLeService.commands.isEmpty()); // stored only
        // Toggling the switch stores P_ENABLE_GOOGLE_API as the string "true".
        click(main, R.id.sFit);
        assertEquals("true", stored("P_ENABLE_GOOGLE_API"));

        // links and ids run in parallel: clicking ids[i] must start links[i].
        Class<?>[] links = {UserInfoActivity.class, HtmlContentActivity.class, DupAboutActivity.class};
        int[] ids = {R.id.llUser, R.id.tvManual, R.id.tvAbout};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertEquals(links[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void stepGoalIsPickedInThousandsStoredInStepsAndSent() {
        start(new Intent(), 3);
        assertEquals("4000", text(main, R.id.tvTargetStep));
        click(main, R.id.tvTargetStep);
        NumberPicker np = dialog().findViewById(R.id.np);
        assertEquals(4, np.getValue());
        np.setValue(8);
        ok();
        assertEquals("8000 8000", text(main, R.id.tvTargetStep) + " " + stored("P_GOAL_STEP"));
        assertTrue(BluetoothLeService.commands.contains("setGoalStep 8000"));
    }

    @Test
    public void unitChangeIsStoredAndResendsTheProfile() {
        // Weight 72.5 arrives in the profile sent to the bracelet as 72. Sex is 1 here because no
        // Gender has been stored.
        db.addRunningData("Height", "181");
        db.addRunningData("Weight", "72.5");
        db.addRunningData("Birthday", "1985-06-30");
        start(new Intent(), 3);
        click(main, R.id.tvUnit);
        // Row 1 is the US unit: the label reads "US", DistanceUnit is stored as 1, and the whole
        // profile is sent again with distanceUnit 1.
        pickItem(1);
        assertEquals("US 1", text(main, R.id.tvUnit) + " " + stored("DistanceUnit"));
        assertTrue(BluetoothLeService.commands.contains("setUserInfo"));
        UserProfile user = BluetoothLeService.option.user;
        assertEquals("1 181 72 1 " + AGE_1985, user.distanceUnit + " " + user.height + " " + user.weight + " " + user.sex + " " + user.age);
    }

    // ---- sport tab

    private void run(String member, int type, float metres) {
        // Adds a finished run record for the given member, with a mode type and a distance in
        // metres.
        RunRecordItem item = new RunRecordItem();
        item.setType(type);
        item.setTotaldistance(metres);
        db.insertRunRecord(member, item);
    }

    /**
     * Clicks child modeTab of the mode bar and reads back distance, unit and run count, for
     * example "3.50 km 2".
     */
    private String totals(int modeTab) {
        ((LinearLayout) main.findViewById(R.id.llMode)).getChildAt(modeTab).performClick();
        return text(main, R.id.tvDistance) + " " + text(main, R.id.tvUnit) + " " + text(main, R.id.tvCount);
    }

    @Test
    public void modeTabsShowEachModesTotalsInTheStoredUnit() {
        db.addRunningData("memberid", "10001");
        // Type 1 appears on mode tab 0, type 0 on tab 1, type 2 on tab 2 and type 8 on tab 3. Tab
        // 0 adds 2500 + 1000 = 3500 m, shown as "3.50 km" over 2 runs; member 10002's 900 m is
        // left out.
        run("10001", 1, 2500);
        run("10001", 1, 1000);
        run("10001", 0, 5230);
        run("10001", 8, 12000);
        run("10002", 1, 900); // another member's
        start(new Intent(), 1);
        assertEquals("3.50 km 2|5.23 km 1|0.00 km 0|12.00 km 1", totals(0) + "|" + totals(1) + "|" + totals(2) + "|" + totals(3));
        // Changing the unit only shows up once the tab is built again. The 5230 m on tab 1 then
        // reads 5230 / 1609.344 ≈ 3.2497, shown as "3.25 mi".
        db.addRunningData("DistanceUnit", "1");
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(3);
        tabs.setCurrentTab(1); // the tab is built again
        idle();
        assertEquals("3.25 mi 1", totals(1));
    }

    @Test
    public void startNeedsLocationAndItsPermissionThenOpensTheHintAndAFinishedRunRefreshes() {
        db.addRunningData("memberid", "10001");
        start(new Intent(), 1);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // With location switched off, Start shows the location toast and starts nothing.
        shadowOf(lm).setLocationEnabled(false);
        click(main, R.id.bStart);
        assertEquals(main.getString(R.string.permission_location), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // the run screen's GPS fixes need the fine location permission
        shadowOf(lm).setLocationEnabled(true);
        // With only coarse permission granted, Start asks for the fine permission and still starts
        // nothing.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(main, R.id.bStart);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Selects mode tab 2, so the hint screen is started with mode 2 and with request code 2.
        totals(2); // cycle
        click(main, R.id.bStart);
        IntentForResult hint = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SportHintActivity.class.getName(), hint.intent.getComponent().getClassName());
        assertEquals("2 2", hint.intent.getIntExtra("mode", -1) + " " + hint.requestCode);
        // The record is stored before the result arrives, because a RESULT_OK result makes the tab
        // reload its totals: 1494 m reads "1.49" from 1 run.
        run("10001", 2, 1494); // as the run screen stores it (RunRecordTest)
        shadowOf(main).receiveResult(hint.intent, Activity.RESULT_OK, null);
        assertEquals("1.49 1", text(main, R.id.tvDistance) + " " + text(main, R.id.tvCount));

        click(main, R.id.ivHistory);
        assertEquals(RunHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- user info, logout and login

    @Test
    public void userInfoEditsAreStoredAndSentToTheServerAndTheBracelet() throws Exception {
        openUserInfo(true);
        // A logged-in user sees "Log out" and the change password row.
        assertEquals("Log out", text(info, R.id.tvLogin));
        click(info, R.id.tvChange);
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        ((EditText) info.findViewById(R.id.etNickName)).setText("Kim");
        click(info, R.id.ivFemale);
        click(info, R.id.tvBirthday);
        ((DatePicker) dialog().findViewById(R.id.dp)).updateDate(1985, 5, 30);
        ok();
        click(info, R.id.tvHeight);
        ((NumberPicker) dialog().findViewById(R.id.np)).setValue(181);
        ok();
        click(info, R.id.tvWeight);
        ((NumberPicker) dialog().findViewById(R.id.np)).setValue(72);
        ok();
        assertEquals("181 cm 72 kg", text(info, R.id.tvHeight) + " " + text(info, R.id.tvWeight));
        // StepStride is written by the app alongside the height and weight, although no stride was
        // entered; the weight is stored as "72.0".
        assertEquals("Kim 0 1985-06-30 181 81 72.0", stored("nickname", "Gender", "Birthday", "Height", "StepStride", "Weight"));

        click(info, R.id.ivSync);
        assertTrue(BluetoothLeService.commands.contains("setUserInfo"));
        UserProfile user = BluetoothLeService.option.user;
        // Sex 0 comes from the female icon clicked above.
        assertEquals("181 72 0 " + AGE_1985, user.height + " " + user.weight + " " + user.sex + " " + user.age);

        infoController.pause().stop().destroy(); // sends user_update
        // the main screen's member_info brings it back from the server (which answers heights as 181.0)
        TestData.await(() -> {
            main.startGetUserInfoThread();
            return stored("Height").equals("181.0");
        });
        assertEquals("Kim 0 181.0 1985-06-30", stored("nickname", "Gender", "Height", "Birthday"));
    }

    /** The phone's media scanner, which names a camera's file:// EXTRA_OUTPUT for apps targeting < 30. */
    private static void mediaScanner(Context context, Uri scanned) {
        // Answers every call() with the given uri under EXTRA_STREAM, whatever the method; every
        // other provider operation returns null or 0.
        ContentProvider media = new ContentProvider() {
            @Override public Bundle call(String method, String arg, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, scanned);
                return out;
            }
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        ProviderInfo provider = new ProviderInfo();
        provider.authority = MediaStore.AUTHORITY;
        // attachInfo gives the provider its context and authority before it is registered under
        // MediaStore's authority.
        media.attachInfo(context, provider);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }

    @Test
    public void avatarFromTheAlbumOrCameraIsCroppedSavedUploadedAndShown() throws Exception {
        // The upload runs on another thread, where a failed assertion or exception would not fail
        // the test, so the default handler records it and the test checks it once the handler is
        // restored.
        Throwable[] thrown = {null};
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown[0] = e); // the upload runs on a thread
        openUserInfo(true);
        click(info, R.id.civUserIcon);
        // Row 0 of the avatar dialog is the album: its pick result is sent on to a crop of that
        // same uri.
        pickItem(0); // album
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP " + picked, crop.intent.getAction() + " " + crop.intent.getData());
        Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        // The crop returns its bitmap in the "data" extra; the screen saves it to the head image
        // file and shows that same bitmap.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(headimg.length() > 0);
        assertEquals(cropped, ((BitmapDrawable) ((ImageView) info.findViewById(R.id.civUserIcon)).getDrawable()).getBitmap());

        // uploaded: the main screen's member_info downloads it back from the server
        String token = stored("Token");
        // First waits until the server's member_info mentions a head image, which shows the upload
        // has arrived.
        TestData.await(() -> memberInfo(token).contains("headimg"));
        // Deleting the local copy means the later wait can only pass by downloading the image
        // again.
        assertTrue(headimg.delete());
        TestData.await(() -> {
            main.startGetUserInfoThread();
            return headimg.length() > 0;
        });
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertNull(thrown[0]);

        Uri scanned = Uri.parse("content://media/external/images/media/8");
        mediaScanner(info, scanned);
        click(info, R.id.civUserIcon);
        // Row 1 is the camera. Its EXTRA_OUTPUT must be the uri that the registered scanner
        // returned, and after the capture a crop of the file headimg_temp.jpg, next to the head
        // image, is started.
        pickItem(1); // camera
        IntentForResult capture = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(scanned, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(info).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(new File(headimg.getParent(), "headimg_temp.jpg")),
                shadowOf(info).getNextStartedActivityForResult().intent.getData()); // cropped next

        infoController.pause().stop().destroy();
        mainController.pause().resume();
        // The 160×160 cropped image is what the me tab shows after resuming.
        assertEquals("160px", avatarWidth(R.id.civAvatar)); // the me tab shows it
    }

    /** The server's member_info answer for a session token. */
    private static String memberInfo(String tid) {
        // Posts a member_info request with the token to the server and returns the raw answer
        // body. Any exception is rethrown unchecked, so the polling lambdas can call this method.
        try {
            HttpPost post = new HttpPost("http://api.vendor.example:8081/ronaldo-member");
            post.setEntity(new StringEntity("{\"action_cmd\":\"member_info\",\"body\":{\"tid\":\"" + tid + "\"}}"));
            return EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void logoutClearsExactlyTheAccountDataAndOpensTheLoginScreenOnAClearedTask() throws Exception {
        openUserInfo(true);
        String token = stored("Token");
        String[] account = {"Token", "userid", "username", "nickname", "Gender", "Height", "Weight", "StepStride", "Birthday", "State", "memberid"};
        // Gives every account key a value, keeping an existing one or using "1", so that the check
        // below proves logout empties each key.
        for (String key : account) db.addRunningData(key, db.getRunningData(key, "1"));
        db.addRunningData("DistanceUnit", "1");
        db.addRunningData("P_GOAL_STEP", "8000");
        headimg.createNewFile();

        click(info, R.id.tvLogin);
        assertTrue(info.isFinishing());
        // The key doubles as the assertion message, so a failure names the key that was not
        // cleared.
        for (String key : account) assertEquals(key, "", stored(key));
        // Settings that do not belong to the account (the unit, the step goal and the bound
        // device) must survive logout.
        assertEquals("1 8000 B602", stored("DistanceUnit", "P_GOAL_STEP") + " " + db.getBleDeviceInfo().getBleDeviceName());
        assertFalse(headimg.exists());

        // The login screen is started later than the finish, so the test polls for it instead of
        // reading it at once.
        TestData.await(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // The token no longer works: member_info answers "401" for it.
        assertTrue(memberInfo(token).contains("\"401\"")); // the server ended the session
    }

    @Test
    public void anEditThenLogoutOfflineLeaveTheServersProfileAlone() throws Exception {
        openUserInfo(true);
        String token = stored("Token");
        // An unsaved edit; with no active network at logout, the server is not asked to end the
        // session.
        click(info, R.id.ivFemale);
        ConnectivityManager net = (ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        click(info, R.id.tvLogin); // offline: the session stays open on the server
        // The network is back before the screen is destroyed, and a second is left for any upload;
        // the server's name must still be the original one.
        shadowOf(net).setActiveNetworkInfo(online);
        infoController.pause().stop().destroy();
        Thread.sleep(1000); // time for an upload
        assertTrue(memberInfo(token).contains("\"name\":\"Demo+User\""));
    }

    @Test
    public void loginWhenLoggedOutReturnsToTheMainScreenWithTheServersProfile() throws Exception {
        openUserInfo(false);
        // Logged out, the change password row is hidden and the nickname cannot be edited.
        assertFalse(info.findViewById(R.id.rlChange).isShown());
        assertFalse(info.findViewById(R.id.etNickName).isEnabled());
        click(info, R.id.tvLogin);
        assertTrue(info.isFinishing());
        Intent loginScreen = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginScreen.getComponent().getClassName());

        // The main screen is destroyed by hand here, in place of the task that the login intent
        // would clear.
        mainController.pause().stop().destroy(); // the task is cleared
        start(login(loginScreen), 3);
        // The profile arrives from the server after login, so the test waits until a nickname has
        // been stored.
        TestData.await(() -> stored("nickname").length() > 0);
        assertEquals("Demo User 1 170.0 60.0 60 1990-01-01", stored("nickname", "Gender", "Height", "Weight", "StepStride", "Birthday"));
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        idle();
        assertEquals("Demo User demo@example.com", text(main, R.id.tvNickName) + " " + text(main, R.id.tvUserName));
    }

    // ---- the guide

    /** The guide the app's start opens without a bracelet; its first page, the devices tab's search, binds the one found. */
    private GuideActivity guideBindingABracelet() throws Exception {
        // No device is bound, so the last activity start records is the guide, and the guide is
        // built from that intent.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, start(new Intent(), 0)).setup().get();
        idle();
        // Location is on and coarse permission granted, so the search goes ahead instead of
        // stopping at the location checks.
        shadowOf((LocationManager) guide.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(guide.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(guide, R.id.tvHint);
        assertTrue(BluetoothLeService.commands.contains("scanDevice true"));
        // Feeds one scan result through the service's callback; the list then shows it as row 0.
        BluetoothLeService.callback.onScanCallback("B602", "AA:BB:CC:DD:EE:FF", -60);
        idle();
        ((ListView) guide.findViewById(R.id.lvDevice)).performItemClick(null, 0, 0);
        idle();
        // Clicking the row both stores the device and sends the connect command.
        assertEquals("AA:BB:CC:DD:EE:FF", db.getBleDeviceInfo().getBleDeviceAddress());
        assertTrue(BluetoothLeService.commands.contains("connectBt B602 AA:BB:CC:DD:EE:FF"));
        return guide;
    }

    @Test
    public void aBraceletFailingItsCrcCheckIsUnboundAgainInTheGuide() throws Exception {
        guideBindingABracelet();
        // The final argument is 0 here; with it, the bound device is removed from the database and
        // the bracelet disconnected.
        BluetoothLeService.callback.onGetDeviceInfo(100, "0001", "0002", "AA:BB:CC:DD:EE:FF", 0);
        idle();
        assertNull(db.getBleDeviceInfo());
        assertTrue(BluetoothLeService.commands.contains("disconnectBt true"));
    }

    @Test
    public void guideBindsABraceletStoresEachPageAndTheMainScreenShowsThem() throws Exception {
        GuideActivity guide = guideBindingABracelet();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // Binding moves the guide on to page 1.
        assertEquals(1, pager.getCurrentItem());

        click(guide, R.id.ivFemale);
        click(guide, R.id.next);
        click(guide, R.id.skip); // back
        assertEquals(1, pager.getCurrentItem());
        // Five presses of next take the pager from page 1 to page 6, keeping each page's default
        // value.
        for (int i = 1; i < 6; i++) click(guide, R.id.next); // unit, birth, height, weight: their defaults
        assertEquals(6, pager.getCurrentItem());
        for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoalFragment) {
                BooheeRuler ruler = f.getView().findViewById(R.id.brWeight);
                // The ruler is found only inside the GoalFragment. Scale 8 becomes a step goal of
                // 8000 once Done stores the pages.
                ruler.setCurrentScale(8);
                ruler.refreshRuler();
            }
        }
        click(guide, R.id.done);
        assertTrue(guide.isFinishing());
        // Gender 0 is the female choice made on page 1. The unit, birthday, height and weight are
        // the page defaults.
        assertEquals("0 0 1990-01-01 170.0 60 8000", stored("Gender", "DistanceUnit", "Birthday", "Height", "Weight", "P_GOAL_STEP"));

        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(2);
        idle();
        // The devices tab shows the device bound in the guide, and the me tab shows the guide's
        // goal and avatar.
        assertTrue(main.findViewById(R.id.llDevice).isShown());
        assertEquals("B602", text(main, R.id.tvDeviceName));
        tabs.setCurrentTab(3);
        idle();
        assertEquals("8000", text(main, R.id.tvTargetStep));
        assertEquals(R.mipmap.female_selected, shadowOf(((ImageView) main.findViewById(R.id.civAvatar)).getDrawable()).getCreatedFromResId());
    }
}
