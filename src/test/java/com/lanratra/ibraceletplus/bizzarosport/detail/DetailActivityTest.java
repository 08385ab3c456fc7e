/*
 * Before each test, the tables are emptied and the member id and bracelet address that the detail
 * screens read are stored. Readings go in through the helper at times counted from today's local
 * midnight, and each screen is started with an explicit intent. Assertions read its text views and
 * the hellocharts columns: one per hour for a day and one per day for a month, with part 0 the
 * lower stacked value. Date-strip taps and range-tab clicks are each followed by a main-looper
 * idle, so the reload they trigger has run before anything is checked.
 */
package com.lanratra.ibraceletplus.bizzarosport.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.TestData;
import com.lanratra.ibraceletplus.bizzarosport.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.SportHistoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/** The detail screens over readings stored as the app stores them, and DetailActivity's date rules. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private static final String MID = "10001", MAC = "AA:BB:CC:DD:EE:FF";
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    @Before
    public void setUp() {
        TestData.clear();
        db.addRunningData(CommonAttributes.P_MEMBER_ID, MID);
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceAddress(MAC);
        db.insertDeviceInfo(device);
    }

    /** Today's midnight plus the given hours, minutes and seconds, in epoch seconds. */
    private static long today(int h, int m, int s) {
        // Uses the default zone, so today(8, 10, 0) is midnight plus 29,400 s; leftover
        // milliseconds vanish in the division by 1000.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, s);
        return c.getTimeInMillis() / 1000;
    }

    /** A minute of the synced history, as FragmentMain stores it at the end of a sync. */
    private void storeSteps(long timestamp, int step) {
        SportHistoryItem item = new SportHistoryItem();
        item.setType(1);
        item.setStep(step);
        item.setTimestamp(timestamp);
        // Bracelet comes before member here, unlike insertHeart.
        db.insertSportHistory(MAC, MID, item);
    }

    private static <T extends Activity> T start(Class<T> screen) {
        // setup() runs create through resume, so the screen has read the stored readings before it
        // is returned.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
    }

    private static SubcolumnValue bar(ColumnChartView chart, int column, int part) {
        return chart.getChartData().getColumns().get(column).getValues().get(part);
    }

    private static void tapDate(DetailActivity screen, int position) {
        RecyclerView rv = screen.findViewById(R.id.rvDate);
        // This is null for a position not laid out; positions 1 and 4 are laid out once setup
        // returns.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the screen's place as listener and keeps each (start, range) it is told. */
    private static List<int[]> record(DetailActivity screen) {
        final List<int[]> windows = new ArrayList<>();
        screen.setOnDateChangedListener(new DetailActivity.OnDateChangedListener() {
            @Override
            public void onDateChanged(int start, int range) {
                windows.add(new int[]{start, range});
            }
        });
        return windows;
    }

    /**
     * Tab 1 is the week and tab 2 the month, as the window tests read them.
     */
    private static void tapRange(DetailActivity screen, int tab) {
        ((LinearLayout) screen.findViewById(R.id.llRange)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void walkShowsTheDaysTotalsInTheHourColumnsAndRefreshesOnWalkData() {
        storeSteps(today(8, 10, 0), 1000);
        storeSteps(today(8, 40, 0), 800);
        DetailWalkActivity walk = start(DetailWalkActivity.class);

        // Both rows fall in the 8:00 hour, 1000 + 800 = 1800; the 1116 m distance shows as "1.11",
        // cut to two decimals rather than rounded to 1.12.
        assertEquals("1800", walk.tvStep.getText().toString());
        // 1800 steps of 62 cm (height 170) are 1116 m; 60 kg * 1116 m * 0.6 / 1000 = 40 kcal.
        assertEquals("1.11", walk.tvDistance.getText().toString());
        assertEquals("40", walk.tvCalorie.getText().toString());
        // Two stored rows, a minute each, read as 00:02.
        assertEquals("00:02", walk.tvTime.getText().toString());
        assertEquals(View.GONE, walk.tvEmpty.getVisibility());
        assertEquals(24, walk.ccvWalk.getChartData().getColumns().size());
        assertEquals(1800, bar(walk.ccvWalk, 8, 0).getValue(), 0);
        assertEquals("08:00 1800", bar(walk.ccvWalk, 8, 0).getLabel());
        assertEquals(0, bar(walk.ccvWalk, 9, 0).getValue(), 0);

        storeSteps(today(9, 0, 0), 200);
        // The broadcast makes the screen reread; idle delivers it, and the 9:00 row lands in
        // column 9.
        walk.sendBroadcast(new Intent(CommonAttributes.ACTION_NOTIFY_WALK_DATA));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2000", walk.tvStep.getText().toString());
        assertEquals(200, bar(walk.ccvWalk, 9, 0).getValue(), 0);
    }

    @Test
    public void bloodShowsBarsFromLowestDiastolicToHighestSystolicAndTheAverages() {
        // As the bracelet's reading is stored: systolic/diastolic (4), oxygen (15), fatigue (13).
        long[] at = {today(7, 5, 0), today(7, 40, 0), today(15, 0, 0)};
        // Each row is systolic, diastolic, oxygen, fatigue.
        int[][] readings = {{120, 80, 97, 30}, {130, 85, 99, 40}, {110, 70, 98, 50}};
        for (int i = 0; i < at.length; i++) {
            db.insertHeart(MID, MAC, 4, readings[i][0], readings[i][1], at[i]);
            db.insertHeart(MID, MAC, 15, readings[i][2], 0f, at[i]);
            db.insertHeart(MID, MAC, 13, readings[i][3], 0f, at[i]);
        }
        DetailBloodActivity blood = start(DetailBloodActivity.class);

        // Day summary: highest systolic over lowest diastolic, 130 of 120/130/110 over 70 of
        // 80/85/70; oxygen (97+99+98)/3 = 98, fatigue (30+40+50)/3 = 40.
        assertEquals("130/70", blood.tvStep.getText().toString());
        assertEquals("98", blood.tvDistance.getText().toString());
        assertEquals("40", blood.tvCalorie.getText().toString());
        assertEquals(View.GONE, blood.tvEmpty.getVisibility());
        // Hour 7: a transparent 80 lifts a visible 50, up to 130.
        assertEquals(80, bar(blood.ccvWalk, 7, 0).getValue(), 0);
        // Hour 7 holds 120/80 and 130/85: the base is the lowest diastolic, 80, the bar is 130 −
        // 80, and the label names that same pair.
        assertEquals(50, bar(blood.ccvWalk, 7, 1).getValue(), 0);
        assertEquals("07:00 130/80", bar(blood.ccvWalk, 7, 1).getLabel());
        // Hour 15 holds only 110/70, so 110 − 70 = 40.
        assertEquals(40, bar(blood.ccvWalk, 15, 1).getValue(), 0);
    }

    @Test
    public void bloodOfADayThatFallsBackAnHourHasItsLastHourInTheLastColumn() {
        // TimeZone.setDefault is JVM-wide, so the old zone is put back in finally.
        TimeZone before = TimeZone.getDefault();
        Calendar yesterday = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // hours2 is 02:00 in milliseconds, 7,200,000. With day-of-week 0, SimpleTimeZone reads
        // each rule's day as an exact date: summer time runs from the 1st six months back and ends
        // yesterday. The raw offset 0 keeps its dates equal to the UTC yesterday computed above.
        int month = yesterday.get(Calendar.MONTH), hours2 = 2 * 3600 * 1000;
        // summer time since half a year, ended yesterday at 02:00: yesterday had 25 hours
        TimeZone.setDefault(new SimpleTimeZone(0, "FellBackYesterday", (month + 6) % 12, 1, 0, hours2,
                month, yesterday.get(Calendar.DAY_OF_MONTH), 0, hours2));
        try {
            // Yesterday 23:30 is 24.5 elapsed hours after that day's midnight, so counting elapsed
            // hours would give slot 24; the screen must use the wall-clock hour, 23.
            Calendar late = Calendar.getInstance();
            late.add(Calendar.DAY_OF_MONTH, -1);
            late.set(Calendar.HOUR_OF_DAY, 23);
            late.set(Calendar.MINUTE, 30);
            db.insertHeart(MID, MAC, 4, 120, 80, late.getTimeInMillis() / 1000);
            DetailBloodActivity blood = start(DetailBloodActivity.class);
            tapDate(blood, 4); // yesterday
            assertEquals("23:00 120/80", bar(blood.ccvWalk, 23, 1).getLabel());
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void heartShowsTheWindowsMaximumMinimumAndAverage() {
        // As DupMainActivity stores a live reading and FragmentMain a synced one: type 1, value.
        db.insertHeart(MID, MAC, 1, 70, 0f, today(10, 5, 0));
        db.insertHeart(MID, MAC, 1, 95, 0f, today(10, 35, 0));
        db.insertHeart(MID, MAC, 1, 66, 0f, today(18, 0, 0));
        DetailHeartActivity heart = start(DetailHeartActivity.class);

        // Max 95, min 66, average (70+95+66)/3 = 77; hour 10 has 70 and 95, so a base of 70 and a
        // bar of 25.
        assertEquals("95", heart.tvHeartMax.getText().toString());
        assertEquals("66", heart.tvHeartMin.getText().toString());
        assertEquals("77", heart.tvHeartAvg.getText().toString());
        assertEquals(View.GONE, heart.tvEmpty.getVisibility());
        assertEquals(70, bar(heart.ccvHeart, 10, 0).getValue(), 0);
        assertEquals(25, bar(heart.ccvHeart, 10, 1).getValue(), 0);
        // The heart screen colours the status bar red.
        assertEquals(heart.getResources().getColor(R.color.red), heart.getWindow().getStatusBarColor());

        tapDate(heart, 4); // yesterday: no reading
        // With no reading, the empty label shows and the numbers reset to 0 rather than keep
        // today's.
        assertEquals(View.VISIBLE, heart.tvEmpty.getVisibility());
        assertEquals("0", heart.tvHeartMax.getText().toString());
    }

    @Test
    public void aTapOnAFutureSlotSnapsBackToTheCurrentOne() {
        DetailWalkActivity walk = start(DetailWalkActivity.class);
        List<int[]> windows = record(walk);

        tapDate(walk, 4); // yesterday
        tapDate(walk, 1); // two days ahead

        // No reported start is after today; the last report is today, one day long.
        for (int[] window : windows) assertTrue(window[0] <= 0);
        assertArrayEquals(new int[]{0, 1}, windows.get(windows.size() - 1));
    }

    @Test
    public void scrollingTheDateStripBackGrowsItAndReportsTheScroll() {
        DetailWalkActivity walk = start(DetailWalkActivity.class);
        RecyclerView rv = walk.findViewById(R.id.rvDate);
        // One-element arrays are used because the anonymous listeners can only capture effectively
        // final locals.
        int[] inserted = {0}, scrolled = {0};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolled[0] += dx;
            }
        });

        // Position 13 is the last of the 14 initial days; idleFor advances the clock so the smooth
        // scroll runs to its end.
        rv.smoothScrollToPosition(13); // the oldest day
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertTrue(scrolled[0] != 0);
        assertTrue(inserted[0] > 0);
        // Reaching the end only adds days; the 14 initial ones remain.
        assertEquals(14 + inserted[0], rv.getAdapter().getItemCount());
    }

    @Test
    public void weekAndMonthPassTheirStartOffsetAndLength() {
        DetailWalkActivity walk = start(DetailWalkActivity.class);
        List<int[]> windows = record(walk);
        Calendar now = Calendar.getInstance();

        // On a Wednesday (DAY_OF_WEEK 4) the week must report -3, 7; on the 15th of a 30-day
        // month, the month reports -14, 30.
        tapRange(walk, 1);
        tapRange(walk, 2);

        // The week starts on Sunday; the month on its first day and lasts as many days as it has.
        assertEquals(1 - now.get(Calendar.DAY_OF_WEEK), windows.get(0)[0]);
        assertEquals(7, windows.get(0)[1]);
        assertEquals(1 - now.get(Calendar.DAY_OF_MONTH), windows.get(1)[0]);
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), windows.get(1)[1]);
    }

    @Test
    public void aReadingAtTheWindowsLastSecondFallsInItsLastColumn() {
        // This is the month's last second: the window keeps its end, so 23:59:59 on day days lands
        // in column days − 1 and in the month total.
        Calendar last = Calendar.getInstance();
        int days = last.getActualMaximum(Calendar.DAY_OF_MONTH);
        last.set(Calendar.DAY_OF_MONTH, days);
        last.set(Calendar.HOUR_OF_DAY, 23);
        last.set(Calendar.MINUTE, 59);
        last.set(Calendar.SECOND, 59);
        storeSteps(last.getTimeInMillis() / 1000, 500);
        DetailWalkActivity walk = start(DetailWalkActivity.class);

        tapRange(walk, 2);

        assertEquals(days, walk.ccvWalk.getChartData().getColumns().size());
        assertEquals(500, bar(walk.ccvWalk, days - 1, 0).getValue(), 0);
        assertEquals("500", walk.tvStep.getText().toString());
    }
}
