package com.lanratra.ibraceletplus.bizzarosport;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/** What the tests share: empty tables, the server replacement, waiting for the app's threads. */
public final class TestData {
    /**
     * The data store is one object for the process, so under Robolectric it outlives each test: tests that
     * depend on stored data start from empty tables.
     */
    public static void clear() {
        SQLiteDatabase db = IBraceletplusSQLiteHelper.getInstance().getWritableDatabase();
        for (String table : new String[]{"running_data", "device_info", "alarm_info", "heart", "sport_history", "run_record"}) {
            db.delete(table, null, null);
        }
    }

    /** Calls VendorServer's static method (start, stop, setLatest...): it is in the default package (stubs/server). */
    public static void server(String name, Object... args) throws Exception {
        for (Method m : Class.forName("VendorServer").getMethods()) {
            if (m.getName().equals(name)) m.invoke(null, args);
        }
    }

    /** Idles the main looper until done holds, for at most five seconds (the app's network calls run on threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
