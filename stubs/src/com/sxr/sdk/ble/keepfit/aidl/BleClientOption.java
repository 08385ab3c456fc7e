// Stand-in for the bracelet vendor's SDK (com.sxr.sdk.ble.keepfit): no radio here. What the next
// setUserInfo / setDeviceInfo / setAlarm / sendWeather command sends; null parts are left out.
package com.sxr.sdk.ble.keepfit.aidl;

import java.util.ArrayList;

public class BleClientOption {
    public final UserProfile user;
    public final DeviceProfile device;
    public final ArrayList<AlarmInfoItem> alarms;
    public final Weather weather;

    public BleClientOption(UserProfile user, DeviceProfile device, ArrayList<AlarmInfoItem> alarms) {
        this(user, device, alarms, null);
    }

    public BleClientOption(UserProfile user, DeviceProfile device, ArrayList<AlarmInfoItem> alarms, Weather weather) {
        this.user = user;
        this.device = device;
        this.alarms = alarms;
        this.weather = weather;
    }
}
