/*
 * Opens each device-settings screen the way a user would: startOnDevicesTab launches the main
 * activity with one bound bracelet and switches to the devices tab, and open clicks a row and
 * starts the activity whose intent the app asked for. Dialog helpers pick values and confirm them,
 * then the sync button sends them to the bracelet. Each test checks the commands recorded in
 * BluetoothLeService.commands, the option fields those commands carried, and what the database
 * helper stored under the bracelet's address. The recorded commands are cleared after startup and
 * between screens, so each assertion lists only what that step sent.
 */
package com.lanratra.ibraceletplus.bizzarosport.theme.dup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.lanratra.ibraceletplus.bizzarosport.R;
import com.lanratra.ibraceletplus.bizzarosport.TestData;
import com.lanratra.ibraceletplus.bizzarosport.bean.AlarmInfoItem;
import com.lanratra.ibraceletplus.bizzarosport.bean.BleDeviceItem;
import com.lanratra.ibraceletplus.bizzarosport.main.DupMainActivity;
import com.sxr.sdk.ble.keepfit.service.BluetoothLeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The device-settings screens, each opened from the devices tab of the started app, the bracelet played by the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    /**
     * Address of the bound bracelet; the screens store their settings under it and the tests query
     * by it.
     */
    public static final String MAC = "AA:BB:CC:DD:EE:FF";
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    private DupMainActivity main;

    /** The app started with a bound bracelet, on its devices tab. */
    public static DupMainActivity startOnDevicesTab() {
        // The test data is cleared and the host set up before the bracelet is stored, so the main
        // activity finds this device when it starts.
        TestData.clear();
        TestData.host();
        BleDeviceItem device = new BleDeviceItem();
        device.setBleDeviceName("B602");
        device.setBleDeviceAddress(MAC);
        IBraceletplusSQLiteHelper.getInstance().insertDeviceInfo(device);
        // Builds the main activity fully, then idles so posted work finishes before the tab is
        // changed.
        DupMainActivity main = Robolectric.buildActivity(DupMainActivity.class).setup().get();
        idle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Tab index 2 is the devices tab; idling lets its content attach so its rows can be found.
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Commands sent to the bracelet during startup are discarded, so the lists asserted later
        // start empty.
        BluetoothLeService.commands.clear();
        return main;
    }

    /**
     * Runs all work queued on the main looper; each click, dialog button and screen start is
     * followed by it so its effects are visible.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown view and starts the screen the app asks for, which must be cls. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        // The view must be visible, so a test fails when its row is hidden even though
        // performClick would still fire.
        assertTrue(from.findViewById(id).isShown());
        from.findViewById(id).performClick();
        idle();
        // Takes the intent the click started, checks its class, and builds the screen from that
        // intent, so any extras the app put in it reach the screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return screen;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The latest dialog cast to the support AlertDialog; any other kind of dialog on top makes the
     * cast fail.
     */
    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void ok() {
        // Presses the latest dialog's positive button, then idles so its listener's work is
        // applied.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks hour and minute in the time picker the click opens. */
    public static void pickTime(Activity activity, int id, int hour, int minute) {
        // The time picker is the two-column picker, with the hour in npFeet and the minute in
        // npInch.
        click(activity, id);
        ((NumberPicker) dialog().findViewById(R.id.npFeet)).setValue(hour);
        ((NumberPicker) dialog().findViewById(R.id.npInch)).setValue(minute);
        ok();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        main = startOnDevicesTab();
    }

    @Test
    public void alarmsListFiveDefaultsAndARowsEditorSyncsThatAlarm() {
        // Five alarm rows are listed by default; row 1 shows nine o'clock, Alarm and Workdays, and
        // switching it on stores enable 1 for the second stored alarm.
        AlarmClockActivity list = open(main, R.id.tvAlarm, AlarmClockActivity.class);
        ListView rows = list.findViewById(R.id.lvAlarmDaily);
        assertEquals(5, rows.getCount());
        View row = rows.getChildAt(1);
        assertEquals("09:00 Alarm Workdays", ((TextView) row.findViewById(R.id.tvTime)).getText() + " "
                + ((TextView) row.findViewById(R.id.tvName)).getText() + " " + ((TextView) row.findViewById(R.id.tvPeriod)).getText());
        ((Switch) row.findViewById(R.id.sEnable)).performClick();
        assertEquals(1, db.queryAlarmInfos(1, MAC).get(1).getEnable());

        // The editor is built from the list's next started intent, because the row click is not a
        // view id that open could take.
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        idle();
        Intent intent = shadowOf(list).getNextStartedActivity();
        AlarmClockInfoActivity editor = Robolectric.buildActivity(AlarmClockInfoActivity.class, intent).setup().get();
        ((TextView) editor.findViewById(R.id.etName)).setText("Gym");
        pickTime(editor, R.id.tvAlarmStartTime, 6, 30);
        click(editor, R.id.tvPeriod);
        dialog().getListView().performItemClick(null, 5, 5); // Sat on
        dialog().getListView().performItemClick(null, 0, 0); // Mon off
        ok();
        // Starting from the workdays set, turning Saturday on and Monday off leaves Tuesday to
        // Saturday, and the text lists each day with a trailing space.
        assertEquals("Tue Wed Thu Fri Sat ", text(editor, R.id.tvPeriod));
        click(editor, R.id.ivSync);

        // The stored weekly code 62 is bits 1 to 5 for Tuesday to Saturday, that is 2 + 4 + 8 + 16
        // + 32, with Monday as bit 0 as in ConvertUtilTest.
        AlarmInfoItem stored = db.queryAlarmInfos(1, MAC).get(3);
        assertEquals("Gym 6:30 62 1", stored.getName() + " " + stored.getHour() + ":" + stored.getMinute() + " "
                + stored.getWeekly() + " " + stored.getEnable());
        // Sync sends setOption and then setAlarm; the alarm sent carries id 3, the position of the
        // edited row.
        assertEquals("[setOption, setAlarm]", BluetoothLeService.commands.toString());
        com.sxr.sdk.ble.keepfit.aidl.AlarmInfoItem sent = BluetoothLeService.option.alarms.get(0);
        assertEquals("3 Gym 6:30 62", sent.alarm_id + " " + sent.name + " " + sent.hour + ":" + sent.minute + " " + sent.weekly);
    }

    @Test
    public void sedentarySyncSendsTheIntervalAndTheAcknowledgementClosesIt() {
        AlarmSedentaryInfoActivity screen = open(main, R.id.tvSedentary, AlarmSedentaryInfoActivity.class);
        // The defaults are a 45-minute interval from nine to five on workdays, with the reminder
        // switched off.
        assertEquals("45 09:00 17:00 Workdays", text(screen, R.id.tvSnooze) + " " + text(screen, R.id.tvAlarmStartTime)
                + " " + text(screen, R.id.tvAlarmEndTime) + " " + text(screen, R.id.tvPeriod));
        click(screen, R.id.sbEnable);
        click(screen, R.id.tvSnooze);
        ((NumberPicker) dialog().findViewById(R.id.np)).setValue(60);
        ok();
        pickTime(screen, R.id.tvAlarmEndTime, 18, 30);
        click(screen, R.id.ivSync);
        // The interval is sent in seconds, 60 minutes times 60 giving 3600, followed by the start
        // and end hour and minute; the screen finishes on the acknowledgement that arrives right
        // after the click.
        assertEquals("[setIdleTime 3600 9 0 18 30]", BluetoothLeService.commands.toString());
        assertTrue(screen.isFinishing());
        AlarmInfoItem stored = db.queryAlarmInfos(5, MAC).get(0);
        assertEquals("1 60 18:30", stored.getEnable() + " " + stored.getSnooze() + " " + stored.getEndhour() + ":" + stored.getEndminute());
    }

    @Test
    public void sedentaryOffSendsIntervalZero() {
        AlarmSedentaryInfoActivity screen = open(main, R.id.tvSedentary, AlarmSedentaryInfoActivity.class);
        click(screen, R.id.ivSync);
        // Left switched off, the same sync sends an interval of 0 while keeping the default times.
        assertEquals("[setIdleTime 0 9 0 17 0]", BluetoothLeService.commands.toString());
    }

    @Test
    public void quietSleepAndHeartTestEachSendTheirSettingsAndCloseOnTheAcknowledgement() {
        SettingMoreActivity more = open(main, R.id.tvMore, SettingMoreActivity.class);

        // Turning quiet mode on and the light off, with a new start of 23:15, is sent as setOption
        // then setDeviceInfo; the end stays at 8:00 and vibration stays on.
        QuiteModeActivity quiet = open(more, R.id.tvQuite, QuiteModeActivity.class);
        assertEquals("22:00 08:00", text(quiet, R.id.tvAlarmStartTime) + " " + text(quiet, R.id.tvAlarmEndTime));
        click(quiet, R.id.sbDnd);
        click(quiet, R.id.sbLight);
        pickTime(quiet, R.id.tvAlarmStartTime, 23, 15);
        click(quiet, R.id.ivSync);
        assertEquals("[setOption, setDeviceInfo]", BluetoothLeService.commands.toString());
        com.sxr.sdk.ble.keepfit.aidl.DeviceProfile sent = BluetoothLeService.option.device;
        assertEquals("true 23:15-8:0 true false", sent.enableQuite + " " + sent.quiteStartHour + ":" + sent.quiteStartMin + "-"
                + sent.quiteEndHour + ":" + sent.quiteEndMin + " " + sent.enableVibrate + " " + sent.enableLight);
        assertTrue(quiet.isFinishing());
        assertEquals(0, db.queryAlarmInfos(0, MAC).get(0).getSnooze_repeat());

        // The list is cleared between screens so each assertion shows only that screen's sync.
        BluetoothLeService.commands.clear();
        SleepActivity sleep = open(more, R.id.tvSleep, SleepActivity.class);
        assertEquals("13:00 14:00 21:00 08:00", text(sleep, R.id.tvNoonStart) + " " + text(sleep, R.id.tvNoonEnd)
                + " " + text(sleep, R.id.tvNightStart) + " " + text(sleep, R.id.tvNightEnd));
        // Setting the noon end to 14:30 and the night start to 22:00 sends all eight values in the
        // order noon start, noon end, night start, night end, each as hour then minute.
        pickTime(sleep, R.id.tvNoonEnd, 14, 30);
        pickTime(sleep, R.id.tvNightStart, 22, 0);
        click(sleep, R.id.ivSync);
        assertEquals("[setSleepTime 13 0 14 30 22 0 8 0]", BluetoothLeService.commands.toString());
        assertTrue(sleep.isFinishing());
        assertEquals(22, db.queryAlarmInfos(257, MAC).get(0).getStarthour());

        BluetoothLeService.commands.clear();
        HeartrateTestActivity heart = open(more, R.id.tvTest, HeartrateTestActivity.class);
        assertEquals("60", text(heart, R.id.tvPeriod));
        click(heart, R.id.tvPeriod);
        // List item 1 sets the period to 30, which the sync sends and the screen stores as
        // snooze_repeat; the start becomes 8:00 and the end stays at 23:59.
        dialog().getListView().performItemClick(null, 1, 1);
        idle();
        pickTime(heart, R.id.tvAlarmStartTime, 8, 0);
        click(heart, R.id.ivSync);
        assertEquals("[setAutoHeartMode true 8 0 23 59 30 2]", BluetoothLeService.commands.toString());
        assertTrue(heart.isFinishing());
        assertEquals(30, db.queryAlarmInfos(258, MAC).get(0).getSnooze_repeat());
    }

    @Test
    public void moreStoresAndSendsTheHourFormatFindsAndSetsTheDeviceModesAfterConfirming() {
        SettingMoreActivity more = open(main, R.id.tvMore, SettingMoreActivity.class);
        // By default the time format follows the phone, and the anti-lost row is hidden because
        // the bracelet has not reported that function.
        assertEquals("As the phone", text(more, R.id.tvTime));
        assertEquals(View.GONE, more.findViewById(R.id.mrlLost).getVisibility());
        click(more, R.id.tvTime);
        // Item 1 is the 12-hour format: the row text changes, P_ENABLE_TIME_24 is stored as 1, and
        // setHourFormat 1 is sent.
        dialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("12-hour", text(more, R.id.tvTime));
        assertEquals("1", db.getRunningData("P_ENABLE_TIME_24", ""));
        click(more, R.id.tvFind);
        // Low, restart and reset each ask for confirmation first, and each sends its own
        // setDeviceMode only after ok, in click order and after the vibration signal sent by find.
        for (int id : new int[]{R.id.tvLow, R.id.tvRestart, R.id.tvReset}) {
            click(more, id);
            ok();
        }
        assertEquals("[setHourFormat 1, sendVibrationSignal 5, setDeviceMode 2, setDeviceMode 3, setDeviceMode 4]",
                BluetoothLeService.commands.toString());
    }

    @Test
    public void antiLostShowsWhenTheBraceletHasItAndIsStoredPerBracelet() throws Exception {
        // The bracelet reports its functions through the service callback with flag 4 set, which
        // makes the More screen show the anti-lost row.
        boolean[] functions = new boolean[7];
        functions[4] = true;
        BluetoothLeService.callback.onGetBandFunction(1, functions);
        idle();
        SettingMoreActivity more = open(main, R.id.tvMore, SettingMoreActivity.class);
        assertEquals(View.VISIBLE, more.findViewById(R.id.mrlLost).getVisibility());
        click(more, R.id.sLost);
        // The switch's state is stored under a key that ends in the bracelet's address, and
        // setAntiLost true is sent.
        assertEquals("true", db.getRunningData("P_ENABLE_LOST" + MAC, ""));
        assertEquals("[setAntiLost true]", BluetoothLeService.commands.toString());
    }
}
