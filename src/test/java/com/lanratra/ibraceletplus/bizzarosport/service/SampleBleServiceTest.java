/*
 * Checks which phone events the bound SampleBleService turns into setNotify commands: an SMS
 * broadcast, ringing calls and posted app notifications. Each switch is written to the database
 * just before its event. The commands are read back from the static BluetoothLeService.commands
 * list, which notifies empties after each read.
 */
package com.lanratra.ibraceletplus.bizzarosport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.lanratra.ibraceletplus.bizzarosport.IBraceletplusSQLiteHelper;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.sxr.sdk.ble.keepfit.service.BluetoothLeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** SMS and app notifications reach the bracelet's setNotify only while their switch is stored on. */
@RunWith(RobolectricTestRunner.class)
public class SampleBleServiceTest {
    // GSM SMS-DELIVER from +15551234567 reading "hello": no SMSC, 7-bit alphabet.
    private static final String PDU = "00040B915155214365F70000421011013254000" + "5E8329BFD06";

    private final Application app = RuntimeEnvironment.getApplication();
    private final IBraceletplusSQLiteHelper db = IBraceletplusSQLiteHelper.getInstance();
    private ServiceController<SampleBleService> service;
    private IRemoteService remote;

    @Before
    public void bindAsTheMainScreenDoes() {
        service = Robolectric.buildService(SampleBleService.class).create();
        Intent intent = new Intent(app, SampleBleService.class);
        // The created service's binder is registered with the shadow application, so bindService
        // hands it to the connection as the main screen's bind would. Idling then delivers
        // onServiceConnected.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SampleBleService.class), service.get().onBind(intent));
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                remote = IRemoteService.Stub.asInterface(binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(remote);
    }

    @After
    public void stop() {
        // service is null when a test has already destroyed it.
        if (service != null) service.destroy();
    }

    private static List<String> notifies() {
        // Idling first delivers any broadcast still queued, so the commands it causes are already
        // in the list.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        // "setNotify " is ten characters, so searching from index 10 finds the space after the
        // index field. For example, "setNotify 123 1 +15551234567 hello" yields "1 +15551234567
        // hello".
        for (String c : BluetoothLeService.commands) {
            // "setNotify index type target info": the index is a time stamp, left out
            if (c.startsWith("setNotify ")) out.add(c.substring(c.indexOf(' ', 10) + 1));
        }
        // Clearing the list makes each call return only the commands issued since the previous
        // call.
        BluetoothLeService.commands.clear();
        return out;
    }

    private void receiveSms() {
        byte[] pdu = new byte[PDU.length() / 2];
        // Each pair of hex digits becomes one byte, which is sent as the single entry of the
        // standard pdus extra.
        for (int i = 0; i < pdu.length; i++) pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}));
    }

    private void post(String pkg) {
        Notification n = new Notification.Builder(app).setContentTitle("Alice").setContentText("Hi there")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build();
        // A fresh NLService is created for every post, and its onNotificationPosted is called
        // directly with the title and text the expectations repeat.
        Robolectric.buildService(NLService.class).create().get().onNotificationPosted(
                new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0L));
    }

    @Test
    public void smsGoesOnAsType1WhileItsSwitchIsOn() {
        // The switch is read when each message arrives, so flipping it between the two messages
        // changes the outcome.
        db.addRunningData("Enable_New_Sms", "false");
        receiveSms();
        assertEquals(List.of(), notifies());

        db.addRunningData("Enable_New_Sms", "true");
        receiveSms();
        assertEquals(List.of("1 +15551234567 hello"), notifies());
    }

    @Test
    public void aRingingCallGoesOnAsType0UntilTheServiceStops() {
        db.addRunningData("Enable_New_Call", "true");
        TelephonyManager phone = (TelephonyManager) service.get().getSystemService(Context.TELEPHONY_SERVICE);
        // Each call first gets its own PHONE_STATE broadcast and an idle to deliver it. The
        // ringing state that follows must give exactly one setNotify, and going idle resets for
        // the next round.
        for (int call = 0; call < 2; call++) { // each call's broadcast
            app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+15551234567");
            assertEquals(1, notifies().size());
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        }

        service.destroy();
        // Set to null so the @After hook does not destroy the service a second time.
        service = null;
        // Once the service is destroyed, a ringing call must give no command.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "+15551234567");
        assertEquals(List.of(), notifies());
    }

    @Test
    public void notificationsGoOnWithTheirAppsTypeWhileItsSwitchIsOn() {
        // Each row holds the package, its stored switch key and the notify type expected for it.
        String[][] apps = {{"com.whatsapp", "P_ENABLE_NEW_WHATSAPP", "7"},
                {"com.tencent.mm", "P_ENABLE_NEW_WECHAT", "2"},
                {"jp.naver.line.android", "P_ENABLE_NEW_LINE", "8"}};
        for (String[] a : apps) {
            db.addRunningData(a[1], "false");
            post(a[0]);
            // The package name is the assertion message, so a failure names the app.
            assertEquals(a[0], List.of(), notifies());

            db.addRunningData(a[1], "true");
            post(a[0]);
            assertEquals(a[0], List.of(a[2] + " Alice Hi there"), notifies());
        }
    }
}
