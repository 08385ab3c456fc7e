/*
 * Drives runs through RunRecordActivity using simulated GPS fixes and a main looper advanced by
 * set numbers of seconds, with LocationService bound through the shadow application. Results are
 * read from the time, distance, pace and calorie views, the map polyline's points, the activity
 * results, the records stored for member 10001 and the rows RunHistoryActivity shows. The numbers
 * trace how paused time and paused movement are left out, how pace comes from time over distance,
 * and how the miles unit scales distance.
 */
package com.lanratra.ibraceletplus.bizzarosport.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.TestData;
import com.lanratra.ibraceletplus.bizzarosport.bean.RunRecordItem;
import com.lanratra.ibraceletplus.bizzarosport.service.LocationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A run from the hint screen through LocationService to the stored record, and the run history. */
@RunWith(RobolectricTestRunner.class)
public class RunRecordTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    @Before
    public void hostRunsTheService() {
        TestData.clear();
        // Runs are stored under member 10001, the id the queries below use.
        db.addRunningData("memberid", "10001");
        db.addRunningData("Weight", "60");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The service is created here and its binder registered, so a bindService for
        // LocationService from the activities receives this instance.
        LocationService service = Robolectric.buildService(LocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                service.onBind(new Intent(app, LocationService.class)));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void fix(double lat, float accuracy) {
        // Only latitude changes between fixes. The longitude stays at 114.0, the time stamps are
        // current, and the idle delivers the fix before returning.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(114.0);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String totals(Activity run) {
        return text(run, R.id.tvTime) + " " + text(run, R.id.tvDistance) + " " + text(run, R.id.tvPace) + " "
                + text(run, R.id.tvCalor);
    }

    private static List<LatLng> track(Activity run) throws Exception {
        Field f = RunRecordActivity.class.getDeclaredField("polyline");
        f.setAccessible(true);
        // polyline is a private field of the activity, read by reflection to get the drawn track.
        return ((Polyline) f.get(run)).getPoints();
    }

    // idles after the click: ButterKnife's debouncing re-enables clicks from a posted runnable
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void slide(View v) {
        long t = SystemClock.uptimeMillis();
        // A drag from x=10 to the view's full width, all at one time stamp, which the pause slider
        // is expected to take as a completed slide.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, v.getWidth(), 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, v.getWidth(), 10, 0));
    }

    private RunRecordActivity startRun() {
        return Robolectric.buildActivity(RunRecordActivity.class,
                new Intent(app, RunRecordActivity.class).putExtra("mode", 0)).setup().get();
    }

    /** The history's rows as shown: title and detail line. */
    private List<String[]> history() {
        // A new history activity built on each call reads the database as it is now. Each row
        // comes from the adapter's getView with no recycled view.
        ListView lv = Robolectric.buildActivity(RunHistoryActivity.class).setup().get().findViewById(R.id.lvHistory);
        List<String[]> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            rows.add(new String[]{((TextView) row.findViewById(android.R.id.text1)).getText().toString(),
                    ((TextView) row.findViewById(android.R.id.text2)).getText().toString()});
        }
        return rows;
    }

    @Test
    public void runFromTheHintScreenIsRecordedAndStored() throws Exception {
        // as FragmentSport.OnClickbStart builds it, for the cycle tab (type 2)
        Activity hint = Robolectric.buildActivity(SportHintActivity.class,
                new Intent(app, SportHintActivity.class).putExtra("mode", 2)).setup().get();
        // Resuming on the hint screen starts the run for a result, with mode 2 as the request
        // code.
        click(hint, R.id.tvResume);
        ShadowActivity.IntentForResult started = shadowOf(hint).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        // Captured in seconds just before the run starts, to compare with the stored start time
        // within one second.
        long start = System.currentTimeMillis() / 1000;
        RunRecordActivity run = Robolectric.buildActivity(RunRecordActivity.class, started.intent).setup().get();

        fix(22.5, 4);
        idle(300);
        fix(22.509, 4); // 996 m north
        // 300 s over 0.996 km is 301.2 s per km, kept as 301 and shown as 05'01, and the distance
        // shows as 1.00.
        assertEquals("05:00 1.00 05'01 35", totals(run));
        assertEquals(new LatLng(22.509, 114.0), track(run).get(track(run).size() - 1));

        slide(run.findViewById(R.id.suvPause));
        assertEquals(View.VISIBLE, run.findViewById(R.id.bResume).getVisibility());
        assertEquals(View.VISIBLE, run.findViewById(R.id.bStop).getVisibility());
        assertEquals(View.GONE, run.findViewById(R.id.suvPause).getVisibility());
        int points = track(run).size();
        // Sixty paused seconds must change neither the totals nor the number of track points.
        idle(60);
        assertEquals("05:00 1.00 05'01 35", totals(run));
        assertEquals(points, track(run).size());

        click(run, R.id.bResume);
        idle(60);
        fix(22.5135, 4); // 498 m further
        // The 300 s plus the 60 s after resuming count, but the paused 60 s do not. The distance
        // is 0.996 + 0.498 = 1.494 km, and 360 / 1.494 = 240.96, kept as 240 s per km and shown as
        // 04'00.
        assertEquals("06:00 1.49 04'00 53", totals(run));

        click(run, R.id.bStop);
        assertTrue(run.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(run).getResultCode());
        // The run's OK result is handed to the hint screen, which is expected to finish with OK as
        // well.
        shadowOf(hint).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(hint.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hint).getResultCode());

        List<RunRecordItem> runs = db.queryRunRecord("10001", 1);
        assertEquals(1, runs.size());
        RunRecordItem item = runs.get(0);
        assertEquals(2, item.getType());
        assertEquals(360, item.getTotaltime());
        assertEquals(1494, item.getTotaldistance(), 1);
        assertEquals(240, item.getTotalpace());
        // The stored 53.8 calories showed on screen as 53, without the fraction.
        assertEquals(53.8, item.getTotalcalor(), 0.1);
        assertEquals(start, item.getStarttime(), 1);
    }

    @Test
    public void historyListsTheStoredRunsNewestFirst() {
        // Before any insert, the history shows its empty view.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(RunHistoryActivity.class).setup().get()
                .findViewById(R.id.tvEmpty).getVisibility());
        RunRecordItem walk = new RunRecordItem();
        walk.setType(1);
        walk.setStarttime(1700000000L);
        walk.setTotaldistance(2500);
        walk.setTotaltime(1800);
        db.insertRunRecord("10001", walk);
        RunRecordItem hike = new RunRecordItem();
        hike.setType(8);
        hike.setStarttime(1700090000L);
        hike.setTotaldistance(5230);
        hike.setTotaltime(3725);
        db.insertRunRecord("10001", hike);
        // This record is stored under another member, so it must not appear: two rows, not three.
        db.insertRunRecord("10002", hike); // another member's

        List<String[]> rows = history();
        // The hike starts 90000 s after the walk, so newest-first puts it on top.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0)[0].endsWith("Hike"));
        // Metres show as km with two decimals, and seconds as minutes and seconds with no hours,
        // so 3725 s is 62:05.
        assertEquals("5.23 km  62:05", rows.get(0)[1]);
        assertTrue(rows.get(1)[0].endsWith("Walk"));
        assertEquals("2.50 km  30:00", rows.get(1)[1]);
    }

    @Test
    public void pausedTimeAndMovementDontCount() {
        RunRecordActivity run = startRun();
        fix(22.5, 4);
        idle(100);
        fix(22.509, 4);
        click(run, R.id.bPause);
        idle(100);
        // The 10 km jump happens while paused and is not counted. The next leg is measured from
        // 22.6, not from 22.509, so the total is two legs of about 996 m: 1.99 km over 200 s, or
        // 100 s per km.
        fix(22.6, 4); // 10 km moved while paused
        click(run, R.id.bResume);
        idle(100);
        fix(22.609, 4);
        assertEquals("03:20 1.99 01'40 71", totals(run));
    }

    @Test
    public void distanceUnitMilesScalesTheRunAndTheHistory() {
        db.addRunningData("DistanceUnit", "1");
        RunRecordActivity run = startRun();
        fix(22.5, 4);
        idle(300);
        fix(22.509, 4);
        assertEquals("mi", text(run, R.id.tvUnit));
        // 0.996 km times about 0.6214 is 0.619 mi, shown as 0.62. The history row uses the same
        // unit.
        assertEquals("0.62", text(run, R.id.tvDistance));
        click(run, R.id.bStop);
        assertEquals("0.62 mi  05:00", history().get(0)[1]);
    }

    @Test
    public void gpsIconFollowsTheFixAccuracy() {
        RunRecordActivity run = startRun();
        ImageView ivGps = run.findViewById(R.id.ivGps);
        // The values sit on both sides of 5 and of 10, so an accuracy of exactly 5 or exactly 10
        // is expected to fall in the better band.
        float[] accuracy = {0, 5, 5.5f, 10, 10.5f};
        int[] icon = {R.mipmap.map_gps_0, R.mipmap.map_gps_3, R.mipmap.map_gps_2, R.mipmap.map_gps_2, R.mipmap.map_gps_1};
        for (int i = 0; i < accuracy.length; i++) {
            idle(2);
            fix(22.5, accuracy[i]);
            assertEquals("accuracy " + accuracy[i], icon[i], shadowOf(ivGps.getDrawable()).getCreatedFromResId());
        }
    }
}
