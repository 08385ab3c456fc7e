package com.lanratra.ibraceletplus.bizzarosport;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.Looper;

import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;
import com.lanratra.ibraceletplus.bizzarosport.service.LocationService;
import com.lanratra.ibraceletplus.bizzarosport.service.SampleBleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** What the tests share: empty tables, the server replacement, the host's part, waiting for the app's threads. */
public final class TestData {
    /**
     * What Android does for the app and Robolectric doesn't: a phone with Bluetooth on, SampleBleService and
     * LocationService run for the binds of DupMainActivity and the run screen, and DupMainActivity reported as the
     * running task's top (DupMainActivity.showToast reads it).
     */
    public static SampleBleService host() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SampleBleService ble = Robolectric.buildService(SampleBleService.class).create().get();
        bind(app, SampleBleService.class, ble.onBind(null));
        LocationService location = Robolectric.buildService(LocationService.class).create().get();
        bind(app, LocationService.class, location.onBind(null));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, DupMainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return ble;
    }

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

    /** Each bind reaches its own service (the plain setComponentNameAndServiceForBindService answers every bind). */
    private static void bind(Application app, Class<?> service, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), new ComponentName(app, service), binder);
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
