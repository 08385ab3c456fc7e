/*
 * Stores the app's data in one SQLite database with six tables: key-value settings, the bound
 * bracelet, reminders, body readings, minute history and finished runs. Callers reach it through a
 * lazily built singleton, so init must run before the first getInstance, or appContext is still
 * null when the helper is built. Writes to the settings, body and history tables use
 * CONFLICT_REPLACE, so storing the same key or reading again overwrites the old row instead of
 * adding one. Each query closes its cursor in a finally block and maps the rows into the bean
 * classes.
 */
package com.lanratra.ibraceletplus.bizzarosport;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanratra.ibraceletplus.bizzarosport.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.BodyInfoItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.RunRecordItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.SportHistoryItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's data store, one object for the process. BizzaroSportApplication hands it the
 * application Context before any activity exists.
 */
public class IBraceletplusSQLiteHelper extends SQLiteOpenHelper {
    /**
     * These names are joined straight into the SQL text, so each must stay a plain identifier.
     */
    private static final String T_RUNNING = "running_data";
    private static final String T_DEVICE = "device_info";
    private static final String T_ALARM = "alarm_info";
    private static final String T_HEART = "heart";
    private static final String T_HISTORY = "sport_history";
    private static final String T_RUN = "run_record";

    /**
     * Holds the application Context, which lives as long as the process, so the long-lived
     * singleton never keeps an activity alive.
     */
    private static Context appContext;
    /**
     * Built by the first getInstance call and returned by every later one.
     */
    private static IBraceletplusSQLiteHelper instance;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * synchronized so that two threads calling at once cannot each build their own helper.
     */
    public static synchronized IBraceletplusSQLiteHelper getInstance() {
        if (instance == null) {
            instance = new IBraceletplusSQLiteHelper(appContext);
        }
        return instance;
    }

    private IBraceletplusSQLiteHelper(Context context) {
        // When APP_DBVER is higher than the version recorded in an existing database file,
        // SQLiteOpenHelper calls onUpgrade the first time the database is opened.
        super(context, CommonAttributes.APP_DBNAME, null, CommonAttributes.APP_DBVER);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The PRIMARY KEY on key is what lets addRunningData replace a value in place.
        db.execSQL("CREATE TABLE " + T_RUNNING + " (key TEXT PRIMARY KEY, value TEXT)");
        // Has no key, so insertDeviceInfo keeps the table to one row by clearing it first.
        db.execSQL("CREATE TABLE " + T_DEVICE + " (name TEXT, address TEXT, nickname TEXT)");
        // The key combines bracelet, type and alarm_id, so the same alarm_id can exist once for
        // each type and each bracelet.
        db.execSQL("CREATE TABLE " + T_ALARM + " (macid TEXT, type INTEGER, alarm_id INTEGER, name TEXT,"
                + " enable INTEGER, starthour INTEGER, startminute INTEGER, endhour INTEGER, endminute INTEGER,"
                + " snooze INTEGER, snooze_repeat INTEGER, weekly INTEGER, repeat_times INTEGER,"
                + " PRIMARY KEY (macid, type, alarm_id))");
        // Every kind of body reading shares this table, told apart by type. The UNIQUE set lets
        // insertHeart replace a repeated reading that has the same member, bracelet, type and
        // timestamp.
        db.execSQL("CREATE TABLE " + T_HEART + " (mid TEXT, macid TEXT, type INTEGER, value REAL,"
                + " shrinkvalue REAL, timestamp INTEGER, UNIQUE (mid, macid, type, timestamp))");
        // The UNIQUE set makes a re-synced minute with the same bracelet, member, type and
        // timestamp replace the stored one.
        db.execSQL("CREATE TABLE " + T_HISTORY + " (macid TEXT, mid TEXT, type INTEGER, timestamp INTEGER,"
                + " timezone TEXT, step INTEGER, distance INTEGER, calorie INTEGER, heartrate INTEGER,"
                + " UNIQUE (macid, mid, type, timestamp))");
        // Has no key, so every insertRunRecord call adds a row, even when the start time repeats.
        db.execSQL("CREATE TABLE " + T_RUN + " (mid TEXT, type INTEGER, starttime INTEGER, totaldistance REAL,"
                + " totaltime INTEGER, totalpace INTEGER, totalcalor REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every table and rebuilds the schema. Any version step therefore loses all
        // settings, the bound device, reminders, readings and runs.
        for (String table : new String[]{T_RUNNING, T_DEVICE, T_ALARM, T_HEART, T_HISTORY, T_RUN}) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /* ==================== running data: settings and cached readings ==================== */

    public void addRunningData(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("key", key);
        cv.put("value", value);
        // Works as an upsert: a second call with the same key overwrites the value.
        getWritableDatabase().insertWithOnConflict(T_RUNNING, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getRunningData(String key, String def) {
        Cursor c = getReadableDatabase().rawQuery("SELECT value FROM " + T_RUNNING + " WHERE key = ?", new String[]{key});
        try {
            // def comes back only when no row has the key. A row whose value is NULL returns null,
            // not def.
            return c.moveToFirst() ? c.getString(0) : def;
        } finally {
            c.close();
        }
    }

    public void delRunningData(String key) {
        getWritableDatabase().delete(T_RUNNING, "key = ?", new String[]{key});
    }

    /* ==================== the bound bracelet ==================== */

    public void insertDeviceInfo(BleDeviceItem item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", item.getBleDeviceName());
        cv.put("address", item.getBleDeviceAddress());
        cv.put("nickname", item.getNickname());
        // The delete and insert run in one transaction. If an exception is thrown between them,
        // setTransactionSuccessful is never reached and endTransaction rolls back the delete,
        // leaving the old row.
        db.beginTransaction();
        try {
            db.delete(T_DEVICE, null, null);
            db.insert(T_DEVICE, null, cv);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public BleDeviceItem getBleDeviceInfo() {
        Cursor c = getReadableDatabase().rawQuery("SELECT name, address, nickname FROM " + T_DEVICE, null);
        try {
            // An empty table means no bracelet is bound, and the caller gets null.
            if (!c.moveToFirst()) {
                return null;
            }
            BleDeviceItem item = new BleDeviceItem();
            item.setBleDeviceName(c.getString(0));
            item.setBleDeviceAddress(c.getString(1));
            item.setNickname(c.getString(2));
            return item;
        } finally {
            c.close();
        }
    }

    public void deleteDeviceInfoData() {
        getWritableDatabase().delete(T_DEVICE, null, null);
    }

    /* ==================== reminders by type and bracelet ==================== */

    private static ContentValues alarmValues(AlarmInfoItem item) {
        // Holds only the columns an update may change. The key columns macid, type and alarm_id
        // are added in insertAlarmInfo alone, so updateAlarmInfo never moves a row to another key.
        ContentValues cv = new ContentValues();
        cv.put("name", item.getName());
        cv.put("enable", item.getEnable());
        cv.put("starthour", item.getStarthour());
        cv.put("startminute", item.getStartminute());
        cv.put("endhour", item.getEndhour());
        cv.put("endminute", item.getEndminute());
        cv.put("snooze", item.getSnooze());
        cv.put("snooze_repeat", item.getSnooze_repeat());
        cv.put("weekly", item.getWeekly());
        cv.put("repeat_times", item.getRepeat_times());
        return cv;
    }

    public void insertAlarmInfo(AlarmInfoItem item, String macid) {
        ContentValues cv = alarmValues(item);
        cv.put("macid", macid);
        cv.put("type", item.getType());
        cv.put("alarm_id", item.getAlarm_id());
        // If an alarm with the same macid, type and alarm_id is already stored, the primary key is
        // broken and the row is not inserted. Use updateAlarmInfo for an existing alarm.
        getWritableDatabase().insert(T_ALARM, null, cv);
    }

    public void updateAlarmInfo(AlarmInfoItem item, String macid) {
        // Finds the row by macid plus the item's type and alarm_id, each bound as a string. When
        // no row matches, nothing is written.
        getWritableDatabase().update(T_ALARM, alarmValues(item), "macid = ? AND type = ? AND alarm_id = ?",
                new String[]{macid, String.valueOf(item.getType()), String.valueOf(item.getAlarm_id())});
    }

    public ArrayList<AlarmInfoItem> queryAlarmInfos(int type, String macid) {
        ArrayList<AlarmInfoItem> list = new ArrayList<>();
        // Returns an empty list when the bracelet has no alarms of this type. type is not read
        // from the cursor; the WHERE clause guarantees it equals the argument.
        Cursor c = getReadableDatabase().rawQuery("SELECT alarm_id, name, enable, starthour, startminute, endhour,"
                        + " endminute, snooze, snooze_repeat, weekly, repeat_times FROM " + T_ALARM
                        + " WHERE type = ? AND macid = ? ORDER BY alarm_id",
                new String[]{String.valueOf(type), macid});
        try {
            while (c.moveToNext()) {
                AlarmInfoItem item = new AlarmInfoItem();
                item.setType(type);
                // alarm_id is read as a long here, and AlarmInfoItem.setAlarm later narrows it to
                // int.
                item.setAlarm_id(c.getLong(0));
                item.setName(c.getString(1));
                item.setEnable(c.getInt(2));
                item.setStarthour(c.getInt(3));
                item.setStartminute(c.getInt(4));
                item.setEndhour(c.getInt(5));
                item.setEndminute(c.getInt(6));
                item.setSnooze(c.getInt(7));
                item.setSnooze_repeat(c.getInt(8));
                item.setWeekly(c.getInt(9));
                item.setRepeat_times(c.getInt(10));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /* ==================== body readings: 1 heart rate, 4 blood pressure, 13 fatigue, 15 oxygen ==================== */

    public void insertHeart(String mid, String macid, int type, float value, float shrinkvalue, long timestamp) {
        ContentValues cv = new ContentValues();
        cv.put("mid", mid);
        cv.put("macid", macid);
        cv.put("type", type);
        cv.put("value", value);
        cv.put("shrinkvalue", shrinkvalue);
        cv.put("timestamp", timestamp);
        // A reading with the same mid, macid, type and timestamp replaces the earlier one rather
        // than adding a second.
        getWritableDatabase().insertWithOnConflict(T_HEART, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The newest readings first, as maps with the Float keys "value" and "shrinkvalue".
     */
    public ArrayList<HashMap<String, Object>> queryHeart(String mid, String macid, int type, int limit) {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        // Timestamps are unique within one mid, macid and type, so the order is well defined. For
        // example, limit 7 returns the seven latest readings, or fewer if fewer are stored.
        Cursor c = getReadableDatabase().rawQuery("SELECT value, shrinkvalue FROM " + T_HEART
                        + " WHERE mid = ? AND macid = ? AND type = ? ORDER BY timestamp DESC LIMIT ?",
                new String[]{mid, macid, String.valueOf(type), String.valueOf(limit)});
        try {
            while (c.moveToNext()) {
                HashMap<String, Object> hm = new HashMap<>();
                hm.put("value", c.getFloat(0));
                hm.put("shrinkvalue", c.getFloat(1));
                list.add(hm);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * {max, min, average, count} of the stored readings; all 0 when there is none.
     */
    public float[] queryHeartStats(String mid, String macid, int type) {
        // An aggregate without GROUP BY always yields exactly one row, so moveToFirst succeeds
        // even when nothing is stored. Example: readings 60, 80 and 70 give {80, 60, 70, 3}, with
        // the count returned as a float.
        Cursor c = getReadableDatabase().rawQuery("SELECT MAX(value), MIN(value), AVG(value), COUNT(*) FROM "
                + T_HEART + " WHERE mid = ? AND macid = ? AND type = ?", new String[]{mid, macid, String.valueOf(type)});
        try {
            c.moveToFirst();
            return new float[]{c.getFloat(0), c.getFloat(1), c.getFloat(2), c.getFloat(3)};
        } finally {
            c.close();
        }
    }

    /**
     * Readings from start to end (seconds, both inclusive) in time order.
     */
    public ArrayList<BodyInfoItem> queryBodyHistory(String macid, String mid, int type, long start, long end) {
        ArrayList<BodyInfoItem> list = new ArrayList<>();
        // value1 takes the value column and value2 the shrinkvalue column. Example: start 1000 and
        // end 1060 include readings at exactly 1000 and at 1060.
        Cursor c = getReadableDatabase().rawQuery("SELECT timestamp, value, shrinkvalue FROM " + T_HEART
                        + " WHERE macid = ? AND mid = ? AND type = ? AND timestamp BETWEEN ? AND ? ORDER BY timestamp",
                new String[]{macid, mid, String.valueOf(type), String.valueOf(start), String.valueOf(end)});
        try {
            while (c.moveToNext()) {
                BodyInfoItem item = new BodyInfoItem();
                item.setTimestamp(c.getLong(0));
                item.setValue1(c.getFloat(1));
                item.setValue2(c.getFloat(2));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /* ==================== minute history synced from the bracelet ==================== */

    public void insertSportHistory(String macid, String mid, SportHistoryItem item) {
        ContentValues cv = new ContentValues();
        cv.put("macid", macid);
        cv.put("mid", mid);
        cv.put("type", item.getType());
        cv.put("timestamp", item.getTimestamp());
        cv.put("timezone", item.getTimezone());
        cv.put("step", item.getStep());
        cv.put("distance", item.getDistance());
        cv.put("calorie", item.getCalorie());
        cv.put("heartrate", item.getHeartrate());
        // Re-syncing the same minute for the same type overwrites the stored row instead of
        // duplicating it.
        getWritableDatabase().insertWithOnConflict(T_HISTORY, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * History from start to end (seconds, both inclusive) in time order; type
     * CommonAttributes.mode_all_id gives every type.
     */
    public ArrayList<SportHistoryItem> querySportHistory(String macid, String mid, int type, long start, long end) {
        ArrayList<SportHistoryItem> list = new ArrayList<>();
        // The base query has four placeholders, and args lists its four values in the same order.
        String sql = "SELECT type, timestamp, timezone, step, distance, calorie, heartrate FROM " + T_HISTORY
                + " WHERE macid = ? AND mid = ? AND timestamp BETWEEN ? AND ?";
        String[] args = {macid, mid, String.valueOf(start), String.valueOf(end)};
        // The SQL and the argument array must grow together. The extra type clause needs the fifth
        // argument in last place, or the placeholder count no longer matches the arguments.
        if (type != CommonAttributes.mode_all_id) {
            sql += " AND type = ?";
            args = new String[]{macid, mid, String.valueOf(start), String.valueOf(end), String.valueOf(type)};
        }
        // ORDER BY is appended after the optional type clause so it always ends the statement.
        Cursor c = getReadableDatabase().rawQuery(sql + " ORDER BY timestamp", args);
        try {
            while (c.moveToNext()) {
                SportHistoryItem item = new SportHistoryItem();
                item.setType(c.getInt(0));
                item.setTimestamp(c.getLong(1));
                item.setTimezone(c.getString(2));
                item.setStep(c.getInt(3));
                item.setDistance(c.getInt(4));
                item.setCalorie(c.getInt(5));
                item.setHeartrate(c.getInt(6));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The newest history timestamp (seconds), 0 when there is none.
     */
    public long queryLastTime(String mid, String macid) {
        // MAX over no rows still returns one row holding NULL, and getLong reads that NULL as 0.
        Cursor c = getReadableDatabase().rawQuery("SELECT MAX(timestamp) FROM " + T_HISTORY
                + " WHERE mid = ? AND macid = ?", new String[]{mid, macid});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /* ==================== finished runs ==================== */

    public void insertRunRecord(String mid, RunRecordItem item) {
        ContentValues cv = new ContentValues();
        cv.put("mid", mid);
        cv.put("type", item.getType());
        cv.put("starttime", item.getStarttime());
        cv.put("totaldistance", item.getTotaldistance());
        cv.put("totaltime", item.getTotaltime());
        cv.put("totalpace", item.getTotalpace());
        cv.put("totalcalor", item.getTotalcalor());
        // Plain insert into a table without a key, so repeated runs each get their own row.
        getWritableDatabase().insert(T_RUN, null, cv);
    }

    /**
     * The member's runs of every type by start time, newest first when order is 1.
     */
    public ArrayList<RunRecordItem> queryRunRecord(String mid, int order) {
        ArrayList<RunRecordItem> list = new ArrayList<>();
        // order is joined into the text, not bound. A value of 1 appends DESC, and any other
        // value, such as 0, keeps oldest-first order.
        Cursor c = getReadableDatabase().rawQuery("SELECT type, starttime, totaldistance, totaltime, totalpace,"
                + " totalcalor FROM " + T_RUN + " WHERE mid = ? ORDER BY starttime"
                + (order == 1 ? " DESC" : ""), new String[]{mid});
        try {
            while (c.moveToNext()) {
                RunRecordItem item = new RunRecordItem();
                item.setType(c.getInt(0));
                item.setStarttime(c.getLong(1));
                item.setTotaldistance(c.getFloat(2));
                item.setTotaltime(c.getInt(3));
                item.setTotalpace(c.getInt(4));
                item.setTotalcalor(c.getFloat(5));
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
