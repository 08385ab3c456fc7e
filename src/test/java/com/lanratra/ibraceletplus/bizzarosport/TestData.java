package com.lanratra.ibraceletplus.bizzarosport;

import android.database.sqlite.SQLiteDatabase;

/**
 * The data store is one object for the process, so under Robolectric it outlives each test: tests that
 * depend on stored data start from empty tables.
 */
public final class TestData {
    public static void clear() {
        SQLiteDatabase db = IBraceletplusSQLiteHelper.getInstance().getWritableDatabase();
        for (String table : new String[]{"running_data", "device_info", "alarm_info", "heart", "sport_history", "run_record"}) {
            db.delete(table, null, null);
        }
    }
}
