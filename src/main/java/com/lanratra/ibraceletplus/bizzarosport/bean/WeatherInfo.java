/*
 * Holds five independent weather fields, each with a getter and setter and no checks or
 * conversions. Every field starts at zero, so an unset item has dt 0, weatherId 0 and all
 * temperatures 0.
 */
package com.lanratra.ibraceletplus.bizzarosport.bean;

/**
 * The current weather: time of the reading (seconds), condition id and temperatures.
 */
public class WeatherInfo {
    private long dt;
    private int weatherId;
    private float mainTemp;
    private float mainTempMin;
    private float mainTempMax;

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public int getWeatherId() {
        return weatherId;
    }

    public void setWeatherId(int weatherId) {
        this.weatherId = weatherId;
    }

    public float getMainTemp() {
        return mainTemp;
    }

    public void setMainTemp(float mainTemp) {
        this.mainTemp = mainTemp;
    }

    public float getMainTempMin() {
        return mainTempMin;
    }

    public void setMainTempMin(float mainTempMin) {
        this.mainTempMin = mainTempMin;
    }

    public float getMainTempMax() {
        return mainTempMax;
    }

    public void setMainTempMax(float mainTempMax) {
        this.mainTempMax = mainTempMax;
    }
}
