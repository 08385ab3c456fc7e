// Stand-in for the bracelet vendor's SDK (com.sxr.sdk.ble.keepfit): no radio here. The SDK's bound
// service: it remembers each command and acknowledges it on the registered callback the way a
// bracelet does, posted to the main looper. Scanning finds nothing and no reading arrives by
// itself: a test or a try plays the bracelet by calling `callback` (scan results, readings,
// history days, battery, device info).
package com.sxr.sdk.ble.keepfit.service;

import android.app.Service;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.sxr.sdk.ble.keepfit.aidl.BleClientOption;
import com.sxr.sdk.ble.keepfit.aidl.IRemoteService;
import com.sxr.sdk.ble.keepfit.aidl.IServiceCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothLeService extends Service {

    /** The callback the app registered. */
    public static IServiceCallback callback;
    /** The option last set, the address last connected to, and whether it is connected. */
    public static BleClientOption option;
    public static String address;
    public static boolean connected;
    /** Every command received, in order, as "name arg1 arg2 ...". */
    public static final List<String> commands = new CopyOnWriteArrayList<>();

    private static final int OK = 1;

    private interface Answer {
        void to(IServiceCallback cb) throws RemoteException;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void remember(String command, Object... args) {
        StringBuilder sb = new StringBuilder(command);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        commands.add(sb.toString());
    }

    private void answer(final Answer answer) {
        // Each answer is posted, so it arrives after the command has returned. It reads callback
        // only when it runs, so an answer posted before registerCallback, or after onCreate clears
        // the callback, is dropped without a word.
        mainHandler.post(() -> {
            IServiceCallback cb = callback;
            if (cb == null) return;
            try {
                answer.to(cb);
            } catch (RemoteException e) {
                Log.w("BluetoothLeService", e);
            }
        });
    }

    private final IRemoteService.Stub binder = new IRemoteService.Stub() {
        public void registerCallback(IServiceCallback cb) { remember("registerCallback"); callback = cb; }
        public void openSDKLog(boolean enable, String dir, String file) { remember("openSDKLog", enable, dir, file); }
        public boolean isConnectBt() { return connected; }

        // No radio link is made: the address is stored and connected is set at once, then a
        // connected state and an auth result of 1 are posted, with no path that fails.
        public void connectBt(String name, String addr) {
            remember("connectBt", name, addr);
            address = addr;
            connected = true;
            answer(cb -> cb.onConnectStateChanged(BluetoothProfile.STATE_CONNECTED));
            answer(cb -> cb.onAuthDeviceResult(OK));
        }

        public void disconnectBt(boolean forget) {
            remember("disconnectBt", forget);
            connected = false;
            answer(cb -> cb.onConnectStateChanged(BluetoothProfile.STATE_DISCONNECTED));
        }

        // No bracelet in range, and readings (device info, history days) come only when played.
        public void scanDevice(boolean scan) { remember("scanDevice", scan); }
        public void getDeviceInfo() { remember("getDeviceInfo"); }
        public void getDataByDay(int type, int day) { remember("getDataByDay", type, day); }
        public void setHeartRateMode(boolean enable, int seconds) { remember("setHeartRateMode", enable, seconds); }

        // setOption only stores the option, and setAlarm posts no answer; this service never reads
        // the option's alarms or weather.
        public void setOption(BleClientOption o) { remember("setOption"); option = o; }
        public void setAlarm() { remember("setAlarm"); }

        public void setUserInfo() { remember("setUserInfo"); answer(cb -> cb.onSetUserInfo(OK)); }
        public void setDeviceInfo() { remember("setDeviceInfo"); answer(cb -> cb.onSetDeviceInfo(OK)); }

        public void setIdleTime(int seconds, int startHour, int startMin, int endHour, int endMin) {
            remember("setIdleTime", seconds, startHour, startMin, endHour, endMin);
            answer(cb -> cb.onSetIdleTime(OK));
        }

        public void setSleepTime(int noonStartHour, int noonStartMin, int noonEndHour, int noonEndMin,
                                 int nightStartHour, int nightStartMin, int nightEndHour, int nightEndMin) {
            remember("setSleepTime", noonStartHour, noonStartMin, noonEndHour, noonEndMin,
                    nightStartHour, nightStartMin, nightEndHour, nightEndMin);
            answer(cb -> cb.onSetSleepTime(OK));
        }

        public void setAutoHeartMode(boolean enable, int startHour, int startMin, int endHour, int endMin,
                                     int period, int duration) {
            remember("setAutoHeartMode", enable, startHour, startMin, endHour, endMin, period, duration);
            answer(cb -> cb.setAutoHeartMode(OK));
        }

        public void setBloodPressureMode(boolean enable) {
            remember("setBloodPressureMode", enable);
            answer(cb -> cb.onSetBloodPressureMode(OK));
        }

        public void setHourFormat(int format) { remember("setHourFormat", format); answer(cb -> cb.onSetHourFormat(OK)); }
        public void setGoalStep(int step) { remember("setGoalStep", step); answer(cb -> cb.onSetGoalStep(OK)); }
        public void setAntiLost(boolean enable) { remember("setAntiLost", enable); answer(cb -> cb.onSetAntiLost(OK)); }
        public void setDeviceMode(int mode) { remember("setDeviceMode", mode); answer(cb -> cb.onSetDeviceMode(OK)); }

        public void sendVibrationSignal(int times) {
            remember("sendVibrationSignal", times);
            answer(cb -> cb.onSendVibrationSignal(OK));
        }

        public void sendWeather() { remember("sendWeather"); answer(cb -> cb.onSendWeather(OK)); }

        public void setNotify(String index, int type, String target, String info) {
            remember("setNotify", index, type, target, info);
            answer(cb -> cb.onSetNotify(OK));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // A new service starts with no bracelet connected.
        callback = null;
        option = null;
        address = null;
        connected = false;
        commands.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
