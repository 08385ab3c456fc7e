package com.lanratra.ibraceletplus.bizzarosport.bean;

/**
 * One body reading: value1 is the value (systolic for blood pressure), value2 the second value
 * (diastolic).
 */
public class BodyInfoItem {
    private long timestamp;
    private float value1;
    private float value2;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getValue1() {
        return value1;
    }

    public void setValue1(float value1) {
        this.value1 = value1;
    }

    public float getValue2() {
        return value2;
    }

    public void setValue2(float value2) {
        this.value2 = value2;
    }
}
