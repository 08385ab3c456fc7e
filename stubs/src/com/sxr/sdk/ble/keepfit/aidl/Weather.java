// Stand-in for the bracelet vendor's SDK (com.sxr.sdk.ble.keepfit): no radio here. The weather
// that sendWeather shows on the bracelet.
package com.sxr.sdk.ble.keepfit.aidl;

public class Weather {
    public final int time, dayWeather, nightWeather, tempMin, tempMax, extra1, extra2, extra3, extra4, temp;

    public Weather(int time, int dayWeather, int nightWeather, int tempMin, int tempMax,
                   int extra1, int extra2, int extra3, int extra4, int temp) {
        this.time = time;
        this.dayWeather = dayWeather;
        this.nightWeather = nightWeather;
        this.tempMin = tempMin;
        this.tempMax = tempMax;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
        this.temp = temp;
    }
}
