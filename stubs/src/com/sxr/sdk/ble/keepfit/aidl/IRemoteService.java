// Stand-in for the bracelet vendor's SDK (com.sxr.sdk.ble.keepfit): no radio here. The commands
// the app sends to the SDK's bound service (see service.BluetoothLeService for what they do).
package com.sxr.sdk.ble.keepfit.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {

    void registerCallback(IServiceCallback callback) throws RemoteException;
    void openSDKLog(boolean enable, String dir, String file) throws RemoteException;
    boolean isConnectBt() throws RemoteException;
    void connectBt(String name, String address) throws RemoteException;
    void disconnectBt(boolean forget) throws RemoteException;
    void scanDevice(boolean scan) throws RemoteException;
    void getDeviceInfo() throws RemoteException;
    void getDataByDay(int type, int day) throws RemoteException;
    void setOption(BleClientOption option) throws RemoteException;
    void setUserInfo() throws RemoteException;
    void setAlarm() throws RemoteException;
    void setDeviceInfo() throws RemoteException;
    void setIdleTime(int seconds, int startHour, int startMin, int endHour, int endMin) throws RemoteException;
    void setSleepTime(int noonStartHour, int noonStartMin, int noonEndHour, int noonEndMin,
                      int nightStartHour, int nightStartMin, int nightEndHour, int nightEndMin) throws RemoteException;
    void setAutoHeartMode(boolean enable, int startHour, int startMin, int endHour, int endMin,
                          int period, int duration) throws RemoteException;
    void setHeartRateMode(boolean enable, int seconds) throws RemoteException;
    void setBloodPressureMode(boolean enable) throws RemoteException;
    void setHourFormat(int format) throws RemoteException;
    void setGoalStep(int step) throws RemoteException;
    void setAntiLost(boolean enable) throws RemoteException;
    void setDeviceMode(int mode) throws RemoteException;
    void sendVibrationSignal(int times) throws RemoteException;
    void sendWeather() throws RemoteException;
    void setNotify(String index, int type, String target, String info) throws RemoteException;

    /** The service's side: an in-process binder that asInterface hands back as it is. */
    abstract class Stub extends Binder implements IRemoteService {
        private static final String DESCRIPTOR = "com.sxr.sdk.ble.keepfit.aidl.IRemoteService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Unlike AIDL-generated code, which wraps a binder from another process in a proxy when
         * queryLocalInterface finds nothing, this stub casts the result, so it gives null for such
         * a binder and only the in-process Stub works.
         */
        public static IRemoteService asInterface(IBinder binder) {
            return binder == null ? null : (IRemoteService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
