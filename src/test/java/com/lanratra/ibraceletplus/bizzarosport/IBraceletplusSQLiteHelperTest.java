/*
 * Drives the process-wide helper straight against Robolectric's SQLite, one test per table:
 * running key/value data, the bound device, alarms, heart readings, sport history and run records.
 * Argument orders differ: insertHeart takes member then bracelet, insertSportHistory bracelet then
 * member.
 */
package com.lanratra.ibraceletplus.bizzarosport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanratra.ibraceletplus.bizzarosport.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.BodyInfoItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.RunRecordItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.SportHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The helper is one object for the process, so each test keeps to its own keys and bracelet. */
@RunWith(RobolectricTestRunner.class)
public class IBraceletplusSQLiteHelperTest {
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();

    @Test
    public void runningDataRoundTripReplaceAndDelete() {
        // An absent key yields the caller's default; a second add on the same key replaces the
        // first, "182.5" comes back verbatim, and delete brings the default back.
        assertEquals("170", db.getRunningData("t_Height", "170"));
        db.addRunningData("t_Height", "180");
        db.addRunningData("t_Height", "182.5");
        assertEquals("182.5", db.getRunningData("t_Height", "170"));
        db.delRunningData("t_Height");
        assertEquals("170", db.getRunningData("t_Height", "170"));
    }

    @Test
    public void oneBoundDevice() {
        BleDeviceItem a = new BleDeviceItem();
        a.setBleDeviceName("A");
        a.setBleDeviceAddress("AA:AA");
        db.insertDeviceInfo(a);
        BleDeviceItem b = new BleDeviceItem();
        b.setBleDeviceName("B");
        b.setBleDeviceAddress("BB:BB");
        b.setNickname("ABCDEFGHV012");
        db.insertDeviceInfo(b);
        // The device inserted last, B with its nickname, is the one read back; after
        // deleteDeviceInfoData nothing is read, so null.
        BleDeviceItem got = db.getBleDeviceInfo();
        assertEquals("BB:BB", got.getBleDeviceAddress());
        assertEquals("ABCDEFGHV012", got.getNickname());
        db.deleteDeviceInfoData();
        assertNull(db.getBleDeviceInfo());
    }

    @Test
    public void alarmsByTypeAndBraceletInIdOrder() {
        // Ids go in as 2, 0, 1, so reading back 0 first and 2 last proves the query orders by id,
        // not by insertion.
        for (int id : new int[]{2, 0, 1}) {
            AlarmInfoItem alarm = new AlarmInfoItem();
            alarm.setAlarm_id(id);
            alarm.setType(1);
            db.insertAlarmInfo(alarm, "al:1");
        }
        // A type 5 alarm on the same bracelet and a default alarm on another bracelet must stay
        // out of the type 1, "al:1" result.
        AlarmInfoItem other = new AlarmInfoItem();
        other.setType(5);
        db.insertAlarmInfo(other, "al:1");
        db.insertAlarmInfo(new AlarmInfoItem(), "al:2");

        ArrayList<AlarmInfoItem> clocks = db.queryAlarmInfos(1, "al:1");
        assertEquals(3, clocks.size());
        assertEquals(0, clocks.get(0).getAlarm_id());
        assertEquals(2, clocks.get(2).getAlarm_id());
        assertEquals(CommonAttributes.ALARM_DEFAULT_START_HOUR, clocks.get(0).getHour());

        AlarmInfoItem edit = clocks.get(1);
        edit.setHour(7);
        edit.setWeekly(0x7f);
        // Only alarm 1 changes: alarm 0 keeps ALARM_DEFAULT_START_HOUR. 0x7f sets all seven low
        // bits of the weekly mask.
        db.updateAlarmInfo(edit, "al:1");
        AlarmInfoItem back = db.queryAlarmInfos(1, "al:1").get(1);
        assertEquals(7, back.getHour());
        assertEquals(0x7f, back.getWeekly());
        assertEquals(CommonAttributes.ALARM_DEFAULT_START_HOUR, db.queryAlarmInfos(1, "al:1").get(0).getHour());
        assertEquals(1, db.queryAlarmInfos(5, "al:1").size());
        assertEquals(0, db.queryAlarmInfos(1, "al:2").size());
    }

    @Test
    public void heartLatestStatsAndBodyHistoryWindow() {
        assertArrayEquals(new float[]{0, 0, 0, 0}, db.queryHeartStats("m", "h:1", 1), 0);
        // Arguments are member, bracelet, type, value, second value, timestamp; timestamps go in
        // as 100, 300, 200, so the latest type 1 value is 90 at 300.
        db.insertHeart("m", "h:1", 1, 60, 0, 100);
        db.insertHeart("m", "h:1", 1, 90, 0, 300);
        db.insertHeart("m", "h:1", 1, 75, 0, 200);
        db.insertHeart("m", "h:1", 4, 120, 80, 200);
        db.insertHeart("m", "h:2", 1, 200, 0, 200);
        assertEquals(90f, db.queryHeart("m", "h:1", 1, 1).get(0).get("value"));
        assertEquals(80f, db.queryHeart("m", "h:1", 4, 1).get(0).get("shrinkvalue"));
        // Stats are max, min, average and count of type 1 on "h:1": 90, 60, (60+90+75)/3 = 75 and
        // 3; the type 4 row and the "h:2" row are left out.
        assertArrayEquals(new float[]{90, 60, 75, 3}, db.queryHeartStats("m", "h:1", 1), 0.001f);

        // The window 100..200 keeps both ends, 100 (60) and 200 (75), in ascending order; 300
        // falls outside, and the type 4 row at 200 differs in type.
        ArrayList<BodyInfoItem> window = db.queryBodyHistory("h:1", "m", 1, 100, 200);
        assertEquals(2, window.size());
        assertEquals(100, window.get(0).getTimestamp());
        assertEquals(75f, window.get(1).getValue1(), 0);
        assertEquals(80f, db.queryBodyHistory("h:1", "m", 4, 0, 999).get(0).getValue2(), 0);
    }

    @Test
    public void historyWindowsInclusiveEndsAllTypesAndLastTime() {
        assertEquals(0, db.queryLastTime("m", "s:1"));
        // Pairs are {type, timestamp}; the repeated {1, 1120} is stored once, since type 1 between
        // 1000 and 1120 inclusive counts 2, not 3.
        long[][] rows = {{1, 1000}, {2, 1060}, {1, 1120}, {3, 1180}, {1, 1120}};
        for (long[] row : rows) {
            SportHistoryItem item = new SportHistoryItem();
            item.setType((int) row[0]);
            item.setTimestamp(row[1]);
            item.setStep(5);
            db.insertSportHistory("s:1", "m", item);
        }
        ArrayList<SportHistoryItem> steps = db.querySportHistory("s:1", "m", 1, 1000, 1120);
        assertEquals(2, steps.size());
        assertEquals(1000, steps.get(0).getTimestamp());
        assertEquals(1, db.querySportHistory("s:1", "m", 1, 1001, 1120).size());
        // mode_all_id ignores type: 1060..1180 holds type 2, type 1 and type 3 in that order, and
        // the last time is the largest timestamp, 1180.
        ArrayList<SportHistoryItem> all = db.querySportHistory("s:1", "m", CommonAttributes.mode_all_id, 1060, 1180);
        assertEquals(3, all.size());
        assertEquals(2, all.get(0).getType());
        assertEquals(3, all.get(2).getType());
        assertEquals(1180, db.queryLastTime("m", "s:1"));
    }

    @Test
    public void runRecordRoundTripNewestFirst() {
        for (int i = 1; i <= 2; i++) {
            RunRecordItem run = new RunRecordItem();
            run.setType(i);
            run.setStarttime(1000 * i);
            run.setTotaldistance(2500.5f * i);
            run.setTotaltime(600);
            db.insertRunRecord("run_m", run);
        }
        // Newest first: the record starting at 2000 (type 2, 2500.5 × 2 = 5001) leads; another
        // member's key finds none.
        ArrayList<RunRecordItem> runs = db.queryRunRecord("run_m", 1);
        assertEquals(2, runs.size());
        assertEquals(2, runs.get(0).getType());
        assertEquals(5001f, runs.get(0).getTotaldistance(), 0);
        assertEquals(600, runs.get(1).getTotaltime());
        assertEquals(0, db.queryRunRecord("other", 1).size());
    }
}
