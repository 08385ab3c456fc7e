/*
 * Drives the home tab, the sleep and walk detail screens and the data centre by calling the
 * bracelet service's static callback directly, then checks views and the database. The static
 * helpers at the top (start, idle, text, click, tab, tile, touch, today, night, data) are also
 * used by MainScreenTest through a static import, so their behaviour is shared by both classes.
 * start() stores a bracelet before the activity is built. After that, a battery report opens a
 * sync, onGetDataByDay calls fill it, and onGetDataByDayEnd closes it. Minute data is written
 * straight into the database with the same MAC and empty second key that the app queries with.
 */
package com.lanratra.ibraceletplus.bizzarosport.main;

import static com.sxr.sdk.ble.keepfit.service.BluetoothLeService.callback;
import static com.sxr.sdk.ble.keepfit.service.BluetoothLeService.commands;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.TestData;
import com.lanratra.ibraceletplus.bizzarosport.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.SportHistoryItem;
import com.lanratra.ibraceletplus.bizzarosport.detail.DetailSleepActivity;
import com.lanratra.ibraceletplus.bizzarosport.detail.DetailWalkActivity;
import com.lanratra.ibraceletplus.bizzarosport.util.DateUtil;
import com.lanratra.ibraceletplus.bizzarosport.util.ViewUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/** The home tab, sleep detail and data centre with a bound bracelet, played through the SDK stand-in's callback. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Both the bound bracelet's address and the suffix of the per-device running-data keys
     * (P_LAST_TIME_SYNC, P_ENABLE_LOST, BizzaroSportACTION_START_HISTORY_END) use this value.
     */
    static final String MAC = "AA:BB:CC:DD:EE:FF";
    /**
     * The one helper instance the app also uses, so rows inserted here are the rows the screens
     * read.
     */
    static final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    /**
     * Read in this order by text(), so expected strings list deep, light and awake time.
     */
    private static final int[] HOME_SLEEP = {R.id.ctvCountDeep, R.id.ctvCountLight, R.id.ctvCountWake};
    /**
     * The sleep detail screen shows its four figures in views with the walking ids, read in this
     * order.
     */
    private static final int[] DETAIL_SLEEP = {R.id.tvStep, R.id.tvDistance, R.id.tvCalorie, R.id.tvTime};

    @Before
    public void setUp() {
        TestData.clear();
        TestData.host();
    }

    /** The app's start with a bound bracelet: it connects and shows the home tab. */
    static DupMainActivity start() {
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceName("B602");
        device.setBleDeviceAddress(MAC);
        // Must come before buildActivity: the bracelet is looked up while the activity starts.
        db.insertDeviceInfo(device);
        DupMainActivity main = Robolectric.buildActivity(DupMainActivity.class).setup().get();
        // Lets the posted start-up work run, so the service is bound and connectBt is sent before
        // the caller acts.
        idle();
        return main;
    }

    static void idle() {
        // Runs only the tasks already due; delayed ones wait until a test advances the clock with
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the views, joined by spaces. */
    static String text(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        // A separator goes only between texts, so a single id gives its text alone; every id must
        // be a TextView in that activity or the cast or lookup fails.
        for (int id : ids) sb.append(sb.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
        return sb.toString();
    }

    /** A click, then idling (ButterKnife releases its click debounce on the main looper). */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void tab(DupMainActivity main, int index) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // Idles so the newly selected fragment is attached before its views are looked up.
        idle();
    }

    /**
     * Passes the index as both position and id with no view, and does not idle; the tests that
     * follow look at views the click shows at once.
     */
    static void tile(DupMainActivity main, int index) {
        ((GridView) main.findViewById(R.id.gvMain)).performItemClick(null, index, index);
    }

    static void touch(View view) {
        // A down and an up at (0, 0) with zero times; used for ivPre and ivNext, which react to
        // touch events rather than to performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Today's midnight plus hours and minutes, in epoch seconds. */
    static long today(int h, int m) {
        // h may be negative or above 24: today(-1, 5) is 23:05 yesterday and today(-48, 0) is
        // midnight two days back; the int products stay small enough not to overflow.
        return DateUtil.getDateOffset(new Date(), 0).getTime() / 1000 + h * 3600 + m * 60;
    }

    /** Sleep minutes from 23:00 last night, stored as the sync stores them. */
    static void night(int... values) {
        // Value i goes to minute i after 23:00, so night(80, 79, 1, 0) fills 23:00 to 23:03
        // yesterday.
        for (int i = 0; i < values.length; i++) {
            SportHistoryItem item = new SportHistoryItem();
            item.setType(2);
            // The sleep value is kept in the step field of a type-2 row.
            item.setStep(values[i]);
            item.setTimestamp(today(-1, i));
            db.insertSportHistory(MAC, "", item);
        }
    }

    /** The data centre, as a user reaches it: a tap on the fifth tab. */
    static FragmentData data(DupMainActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        idle();
        // The cast fails if the fifth tab's click did not put FragmentData in flMain.
        return (FragmentData) main.getSupportFragmentManager().findFragmentById(R.id.flMain);
    }

    @Test
    public void todaysActivityGoalBatteryConnectionAndDayArrows() throws Exception {
        // The goal is stored before start so the home tab reads it when it is built.
        db.addRunningData("P_GOAL_STEP", "10000");
        DupMainActivity main = start();
        // 3456 metres shows as 3.45 km, cut off rather than rounded (rounding would give 3.46).
        callback.onGetCurSportData(0, System.currentTimeMillis() / 1000, 5000, 3456, 210, 0, 0, 0);
        callback.onGetDeviceBatery(50, 0);
        idle();
        assertEquals("210 3.45 " + main.getString(R.string.unit_km), text(main, R.id.tvCalor, R.id.tvDistance, R.id.tvUnitDistance));
        assertEquals(180, ((ProgressBar) main.findViewById(R.id.pbCalor)).getProgress());
        assertEquals(ViewUtil.dp2px(main, 10), main.findViewById(R.id.vBattery).getLayoutParams().width);
        assertTrue(main.findViewById(R.id.ivState).isShown());
        // The unit is switched before the next report because the distance is redrawn only when a
        // report arrives.
        db.addRunningData("DistanceUnit", "1");
        callback.onGetCurSportData(0, System.currentTimeMillis() / 1000, 5000, 3456, 210, 0, 0, 0);
        // State 0 hides ivState, which the earlier battery report had shown.
        callback.onConnectStateChanged(0);
        idle();
        // 3456 m is about 2.147 miles and is shown as 2.14, again cut off rather than rounded.
        assertEquals("2.14 " + main.getString(R.string.unit_mile), text(main, R.id.tvDistance, R.id.tvUnitDistance));
        assertFalse(main.findViewById(R.id.ivState).isShown());
        touch(main.findViewById(R.id.ivPre));
        // One touch on ivPre moves the shown day back by one date.
        assertEquals(DateUtil.getDateYMD(DateUtil.getDateOffset(new Date(), -1)), text(main, R.id.tvToday));
    }

    @Test
    public void historySyncStoresTheDaysInOneTransactionWithProgressAndTime() throws Exception {
        DupMainActivity main = start();
        callback.onGetDeviceBatery(80, 0);     // a battery report starts a sync
        idle();
        assertTrue(commands.contains("getDataByDay 1 6"));     // never synced: the last 6 days
        // from is midnight six days back, the start of the range the sync asked for.
        long now = System.currentTimeMillis() / 1000, from = DateUtil.getDateOffset(new Date(), -6).getTime() / 1000;
        // Type 1 carries steps and heart rate, type 2 steps, type 3 a value read back below as a
        // heart reading.
        callback.onGetDataByDay(1, today(0, 0), 120, 66);
        callback.onGetDataByDay(2, today(0, 1), 90, 0);
        callback.onGetDataByDay(3, today(0, 2), 0, 75);
        idle();
        // The percentage is (today(0,0) - from) * 100 / (now - from), cut to an int; at noon that
        // is 6 days over 6.5 days, 92%.
        assertEquals(main.getString(R.string.device_sync) + " " + (int) ((today(0, 0) - from) * 100f / (now - from)) + "%", text(main, R.id.tvToday));
        // Nothing is written until the sync ends.
        assertTrue(db.querySportHistory(MAC, "", 1, 0, now).isEmpty());
        callback.onGetDataByDayEnd(3, today(0, 2));
        idle();
        // The end of the sync must commit the transaction; a transaction left open would keep the
        // database in it.
        assertFalse(db.getWritableDatabase().inTransaction());
        SportHistoryItem minute = db.querySportHistory(MAC, "", 1, 0, now).get(0);
        assertEquals("120 66 90", minute.getStep() + " " + minute.getHeartrate() + " " + db.querySportHistory(MAC, "", 2, 0, now).get(0).getStep());
        // queryHeart takes the MAC second, unlike querySportHistory; type 3's value 75 comes back
        // as the heart value.
        assertEquals(75f, (float) db.queryHeart("", MAC, 1, 1).get(0).get("value"), 0);
        // Once the sync ends, tvToday shows the date again instead of the progress.
        assertEquals(DateUtil.getDateYMD(new Date()), text(main, R.id.tvToday));
        assertTrue(commands.contains("getDataByDay 1 5"));     // the next day back
        // Moves the looper clock one second so the delayed redraw of tvTime runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("00:01", text(main, R.id.tvTime));     // today's active minutes
        tab(main, 2);
        // The stored time is in seconds and is turned into milliseconds for Date.
        Date synced = new Date(Long.parseLong(db.getRunningData("P_LAST_TIME_SYNC" + MAC, "0")) * 1000);
        assertTrue(text(main, R.id.tvDeviceSync).endsWith(DateUtil.getDateString(synced, 1, 4)));
    }

    /**
     * Lets the test pass lambdas that throw checked exceptions, which Runnable cannot.
     */
    interface Step {
        void run() throws Exception;
    }

    /**
     * Clears commands first, so only a request made by this step counts; "getDataByDay 1 2" is the
     * request for the last two days.
     */
    static boolean syncAsked(Step step) throws Exception {
        commands.clear();
        step.run();
        idle();
        return commands.contains("getDataByDay 1 2");
    }

    @Test
    public void autoSyncAsksTheDaysSinceTheNewestMinuteAfterFiveMinutesOrOnTheStateIcon() throws Exception {
        SportHistoryItem item = new SportHistoryItem();
        item.setType(1);
        // The newest stored minute is midnight two days back, which makes the sync ask for 2 days.
        item.setTimestamp(today(-48, 0));
        db.insertSportHistory(MAC, "", item);
        DupMainActivity main = start();
        Step battery = () -> callback.onGetDeviceBatery(80, 0);
        assertTrue(syncAsked(battery));
        // Ends the sync without sending any minutes, so the newest minute stays two days back and
        // every later sync asks for the same range.
        callback.onGetDataByDayEnd(3, today(0, 0));
        idle();
        // Right after a sync has ended, a battery report does not start another.
        assertFalse(syncAsked(battery));
        long now = System.currentTimeMillis() / 1000;
        // An end time 301 seconds ago is over five minutes old, so the next battery report syncs
        // again.
        db.addRunningData("BizzaroSportACTION_START_HISTORY_END" + MAC, String.valueOf(now - 301));
        assertTrue(syncAsked(battery));
        db.addRunningData("BizzaroSportACTION_START_HISTORY_END" + MAC, String.valueOf(now));
        // With the end time set to now, only the tap on the state icon can start this sync.
        assertTrue(syncAsked(() -> click(main, R.id.ivState)));
    }

    @Test
    public void heartAndBloodTilesMeasureShowAndStoreReadingsAndFatigueLabels() throws Exception {
        DupMainActivity main = start();
        GridView grid = main.findViewById(R.id.gvMain);
        // With no functions reported, the grid has two tiles.
        assertEquals(2, grid.getAdapter().getCount());
        // Flags 5 and 6 are set; together they add two tiles, heart at index 2 and blood at index
        // 3.
        callback.onGetBandFunction(0, new boolean[]{false, false, false, false, false, true, true});
        idle();
        assertEquals(4, grid.getAdapter().getCount());
        tile(main, 2);
        click(main, R.id.bTest);
        assertTrue(commands.contains("setHeartRateMode true 180"));
        callback.onGetSenserData(1, 100, 72, 0);
        callback.onGetSenserData(1, 160, 90, 0);
        idle();
        // Maximum 90, average (72 + 90) / 2 = 81, minimum 72.
        assertEquals("90 81 72", text(main, R.id.tvHeartMax, R.id.tvHeartAvg, R.id.tvHeartMin));
        // Element 3 of the stats equals the two readings received.
        assertEquals(2, db.queryHeartStats("", MAC, 1)[3], 0);
        callback.onSensorStateChange(1, 0);
        // The heart mode is turned off only after a delay, so the clock is advanced three seconds
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(commands.contains("setHeartRateMode false 0"));
        assertEquals(main.getString(R.string.action_start), text(main, R.id.bTest));

        tile(main, 3);
        click(main, R.id.bTest);
        assertTrue(commands.contains("setBloodPressureMode true"));
        int[] fatigue = {67, 66, 34, 33, 1, 0};     // heavy from 67, middle from 34, light above 0
        int[] label = {R.string.blood_fatigue_heavy, R.string.blood_fatigue_middle, R.string.blood_fatigue_middle,
                R.string.blood_fatigue_light, R.string.blood_fatigue_light, 0};
        for (int i = 0; i < fatigue.length; i++) {
            // Only the last argument changes between rounds; 120/80 and 98 stay the same for the
            // checks after the loop.
            callback.onReceiveSensorData(0, 120, 80, 98, fatigue[i]);
            idle();
            assertEquals(label[i] == 0 ? "--" : main.getString(label[i]), text(main, R.id.tvBloodFatigue));
        }
        assertEquals("120/80 98", text(main, R.id.tvBlood, R.id.tvBloodOxygen));
        // Type 4 rows hold the blood pressure reading; 120 is stored as the value.
        assertEquals(120f, (float) db.queryHeart("", MAC, 4, 1).get(0).get("value"), 0);
    }

    @Test
    public void aBraceletWithBloodPressureButNoHeartRateGetsABloodTile() throws Exception {
        DupMainActivity main = start();
        // Flag 5 set and flag 6 clear: one tile is added, for blood pressure.
        callback.onGetBandFunction(0, new boolean[]{false, false, false, false, false, true, false});
        idle();
        GridView grid = main.findViewById(R.id.gvMain);
        assertEquals(3, grid.getAdapter().getCount());
        // Each grid item is a map from view names to values; tvName holds the tile's title.
        assertEquals(main.getString(R.string.blood_pressure), ((Map<?, ?>) grid.getAdapter().getItem(2)).get("tvName"));
        tile(main, 2);
        assertTrue(main.findViewById(R.id.tvBlood).isShown());
        click(main, R.id.bTest);
        assertTrue(commands.contains("setBloodPressureMode true"));
    }

    @Test
    public void theWalkDetailRedrawsWhenASyncEnds() throws Exception {
        DupMainActivity main = start();
        click(main, R.id.llWalk);
        // The detail screen is built from the intent the home tab started, so both activities live
        // at once and the sync end must reach the screen in front.
        DetailWalkActivity walk = Robolectric.buildActivity(DetailWalkActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("0", text(walk, R.id.tvStep));
        callback.onGetDeviceBatery(80, 0);
        // One minute of 120 steps at 08:00 today, which the detail's step total shows once the
        // sync ends.
        callback.onGetDataByDay(1, today(8, 0), 120, 70);
        callback.onGetDataByDayEnd(3, today(8, 0));
        idle();
        assertEquals("120", text(walk, R.id.tvStep));
    }

    @Test
    public void lastNightsSleepOnTheHomeTabAndItsDetailScreen() {
        int[] night = new int[100];     // 30 minutes deep, 60 light, 10 awake
        // Indexes 90 to 99 stay 0, so the night is 30 minutes at 100, 60 at 40 and 10 at 0.
        for (int i = 0; i < 90; i++) night[i] = i < 30 ? 100 : 40;
        night(night);
        DupMainActivity main = start();
        // Tile 1 is the sleep tile.
        tile(main, 1);
        // Each count is shown as hours:minutes, so 60 minutes is 01:00.
        assertEquals("00:30 01:00 00:10", text(main, HOME_SLEEP));
        touch(main.findViewById(R.id.ivPre));     // the night before has none
        assertEquals("00:00", text(main, R.id.ctvCountDeep));
        // tvEmpty is shown for the night with no data.
        assertTrue(main.findViewById(R.id.tvEmpty).isShown());
        touch(main.findViewById(R.id.ivNext));
        assertEquals("00:30", text(main, R.id.ctvCountDeep));

        click(main, R.id.llSleep);
        DetailSleepActivity detail = Robolectric.buildActivity(DetailSleepActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("00:30 01:00 01:30 00:10", text(detail, DETAIL_SLEEP));     // deep, light, asleep, awake
        for (int range = 1; range <= 2; range++) {     // week, month: the same fields
            ((LinearLayout) detail.findViewById(R.id.llRange)).getChildAt(range).performClick();
            assertEquals("00:30 01:00 01:30 00:10", text(detail, DETAIL_SLEEP));
        }
    }

    @Test
    public void everySleepViewTakes80AndUpAsDeep1AndUpAsLight0AsAwake() {
        // 80 counts as deep; 79 and 1 count as light; 0 counts as awake: 1, 2 and 1 minutes, and 3
        // minutes asleep.
        night(80, 79, 1, 0);
        DupMainActivity main = start();
        tile(main, 1);
        assertEquals("00:01 00:02 00:01", text(main, HOME_SLEEP));
        // Built without an intent, the detail screen still shows last night.
        assertEquals("00:01 00:02 00:03 00:01", text(Robolectric.buildActivity(DetailSleepActivity.class).setup().get(), DETAIL_SLEEP));
        FragmentData data = data(main);
        ((LinearLayout) main.findViewById(R.id.llDate)).getChildAt(1).performClick();
        // Column 6 is the seventh and last column of the week view; its subcolumns hold deep,
        // light and awake.
        List<SubcolumnValue> lastNight = ((ColumnChartView) data.getView().findViewById(R.id.ccvSleep)).getChartData().getColumns().get(6).getValues();
        assertEquals("1.0 2.0 1.0", lastNight.get(0).getValue() + " " + lastNight.get(1).getValue() + " " + lastNight.get(2).getValue());
    }

    @Test
    public void dataCentreChartsFillForEachRangeAndRedrawAfterASync() throws Exception {
        DupMainActivity main = start();
        data(main);
        String steps = main.getString(R.string.unit_step), h = main.getString(R.string.time_hour), m = main.getString(R.string.time_minute);
        // The unit is appended without a space, so zero steps reads "0" plus the unit.
        assertEquals("0" + steps, text(main, R.id.tvChartStep));
        tab(main, 0);     // the home tab stores what a sync brings
        callback.onGetDeviceBatery(80, 0);     // a sync: steps with heart rate, and sleep
        callback.onGetDataByDay(1, today(0, 0), 120, 70);
        callback.onGetDataByDay(1, today(0, 1), 30, 80);
        // Last night: one sleep minute at 100 and one at 0.
        callback.onGetDataByDay(2, today(-1, 0), 100, 0);
        callback.onGetDataByDay(2, today(-1, 1), 0, 0);
        callback.onGetDataByDayEnd(3, today(0, 1));
        idle();
        FragmentData data = data(main);
        assertEquals("150" + steps, text(main, R.id.tvChartStep));     // redrawn when shown again after the sync
        for (int i = 0; i < 4; i++) {     // day, week, month, year
            ((LinearLayout) main.findViewById(R.id.llDate)).getChildAt(i).performClick();
            // Steps are 120 + 30 = 150 in every range; the heart figure shows 80 from the readings
            // 70 and 80.
            assertEquals("150" + steps + " 80" + main.getString(R.string.unit_bpm), text(main, R.id.tvChartStep, R.id.tvChartHeart));
            if (i < 3) assertEquals("0" + h + " 1" + m, text(main, R.id.tvChartSleep));     // asleep, the awake minute left out
            // The sleep chart is shown for day, week and month, and hidden for the year (i = 3).
            assertEquals(i < 3, data.getView().findViewById(R.id.ccvSleep).isShown());
        }
    }

    @Test
    public void theYearsLastColumnIsThisMonthWithoutLastYearsDaysOfIt() {
        SportHistoryItem item = new SportHistoryItem();     // the year's first minute, a year back
        item.setType(1);
        item.setStep(500);
        // Midnight 364 days back plus 60 seconds is 00:01 on that day.
        item.setTimestamp(DateUtil.getDateOffset(new Date(), -364).getTime() / 1000 + 60);
        db.insertSportHistory(MAC, "", item);
        // The same item is inserted again with new steps and time.
        item.setStep(100);
        item.setTimestamp(today(0, 0));
        db.insertSportHistory(MAC, "", item);
        DupMainActivity main = start();
        FragmentData data = data(main);
        ((LinearLayout) main.findViewById(R.id.llDate)).getChildAt(3).performClick();
        List<PointValue> months = ((LineChartView) data.getView().findViewById(R.id.lcvStep)).getLineChartData().getLines().get(0).getValues();
        // Index 11, the last month, holds only today's 100; the 500 from 364 days back is not
        // added to it.
        assertEquals(100, months.get(11).getY(), 0);
    }

    @Test
    public void shareSavesAScreenshotUnderTheImagesFolderForTheShareSheet() {
        // Without mounted storage the screenshot cannot be written under the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DupMainActivity main = start();
        for (int tab = 0; tab < 2; tab++) {     // the home tab's share, then the data centre's
            if (tab == 1) data(main);
            main.findViewById(R.id.ivShare).performClick();
            idle();
            // The started activity is a chooser; the send intent sits in its EXTRA_INTENT.
            // getNextStartedActivity removes it, so the second round gets the data centre's
            // chooser.
            Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The stream Uri's path is read as a file path.
            File shot = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            assertEquals(new File(Environment.getExternalStorageDirectory(), "BizzaroSport/imgs"), shot.getParentFile());
            // A file of length 0 would mean the screenshot was not written.
            assertTrue(shot.length() > 0);
        }
    }
}
