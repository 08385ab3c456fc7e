// Stand-in for the bracelet vendor's SDK (com.sxr.sdk.ble.keepfit): no radio here. The bracelet's
// quiet-time settings for setDeviceInfo.
package com.sxr.sdk.ble.keepfit.aidl;

/**
 * Only stores the quiet-time window and the vibrate and light switches; the setters keep any value
 * unchecked.
 */
public class DeviceProfile {
    public boolean enableQuite, enableVibrate, enableLight;
    public int quiteStartHour, quiteStartMin, quiteEndHour, quiteEndMin;

    public void setEnableQuite(boolean enableQuite) { this.enableQuite = enableQuite; }
    public void setQuiteStartHour(int quiteStartHour) { this.quiteStartHour = quiteStartHour; }
    public void setQuiteStartMin(int quiteStartMin) { this.quiteStartMin = quiteStartMin; }
    public void setQuiteEndHour(int quiteEndHour) { this.quiteEndHour = quiteEndHour; }
    public void setQuiteEndMin(int quiteEndMin) { this.quiteEndMin = quiteEndMin; }
    public void setEnableVibrate(boolean enableVibrate) { this.enableVibrate = enableVibrate; }
    public void setEnableLight(boolean enableLight) { this.enableLight = enableLight; }
}
