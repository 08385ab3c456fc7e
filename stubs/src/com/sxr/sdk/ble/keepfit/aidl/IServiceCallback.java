// Stand-in for the bracelet vendor's SDK (com.sxr.sdk.ble.keepfit): no radio here. The callback
// interface the SDK's service answers on; these are the methods the app overrides.
package com.sxr.sdk.ble.keepfit.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceCallback extends IInterface {

    void onReceiveSensorData(int type, int systolic, int diastolic, int oxygen, int fatigue) throws RemoteException;
    void onGetDeviceAction(int code) throws RemoteException;
    void onConnectStateChanged(int newState) throws RemoteException;
    void onScanCallback(String device, String address, int rssi) throws RemoteException;
    void onAuthDeviceResult(int code) throws RemoteException;
    void onGetDeviceTime(int code, String time) throws RemoteException;
    void onAuthSdkResult(int code) throws RemoteException;
    void onSetDeviceTime(int code) throws RemoteException;
    void onSetDeviceInfo(int code) throws RemoteException;
    void onSetHourFormat(int code) throws RemoteException;
    void onSetUserInfo(int code) throws RemoteException;
    void onGetCurSportData(int state, long timestamp, int step, int distance, int calories,
                           int stepCal, int calSport, int stepSport) throws RemoteException;
    void onGetSenserData(int type, long timestamp, int data, int reserve1) throws RemoteException;
    void onSendVibrationSignal(int result) throws RemoteException;
    void onSetPhontMode(int state) throws RemoteException;
    void onSetIdleTime(int code) throws RemoteException;
    void onSetSleepTime(int code) throws RemoteException;
    void onGetDeviceBatery(int battery, int chargingState) throws RemoteException;
    void onGetDeviceInfo(int version, String company, String device, String mac, int upgradingState) throws RemoteException;
    void onGetDataByDay(int ret, long timestamp, int step, int heart) throws RemoteException;
    void onGetDataByDayEnd(int ret, long timestamp) throws RemoteException;
    void onSetNotify(int result) throws RemoteException;
    void onSetGoalStep(int result) throws RemoteException;
    void onSetLanguage(int result) throws RemoteException;
    void onSendWeather(int result) throws RemoteException;
    void onSetAntiLost(int result) throws RemoteException;
    void onSetBloodPressureMode(int result) throws RemoteException;
    void onSetDeviceCode(int result) throws RemoteException;
    void onGetDeviceCode(byte[] data) throws RemoteException;
    void onSetDeviceHeartRateArea(int result) throws RemoteException;
    void setAutoHeartMode(int result) throws RemoteException;
    void onSetDeviceMode(int result) throws RemoteException;
    void onGetMultipleSportData(int currentCount, String data, int stepDiff, int calorieDiff) throws RemoteException;
    void onReadCurrentSportData(int currentCount, String data, int stepDiff, int calorieDiff) throws RemoteException;
    void onCharacteristicChanged(String uuid, byte[] value) throws RemoteException;
    void onCharacteristicWrite(String uuid, byte[] value, int status) throws RemoteException;
    void onGetOtaInfo(boolean newDfu, String newDfuFirmware, String ro) throws RemoteException;
    void onGetOtaUpdate(int status, int progress) throws RemoteException;
    void onGetBandFunction(int status, boolean[] values) throws RemoteException;
    void onSensorStateChange(int type, int state) throws RemoteException;

    /** The app's side of the callback: an in-process binder. */
    abstract class Stub extends Binder implements IServiceCallback {
        /**
         * Unlike an AIDL-generated Stub, this one attaches no descriptor and has no asInterface or
         * onTransact, so it works only as a direct in-process Java object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
