/*
 * Holds one history row for insertSportHistory and querySportHistory, one field per column.
 * Together with the bracelet and member ids passed beside it, type and timestamp form the row's
 * unique key, so storing a second item with the same type and timestamp replaces the first.
 */
package com.lanratra.ibraceletplus.bizzarosport.bean;

/**
 * One minute of history synced from the bracelet (type 1 steps, 2 sleep, 3 heart rate).
 */
public class SportHistoryItem {
    private int type;
    private long timestamp;
    /**
     * Starts as an empty string rather than null, so a new item stores text in the timezone
     * column.
     */
    private String timezone = "";
    private int step;
    private int distance;
    private int calorie;
    private int heartrate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(int heartrate) {
        this.heartrate = heartrate;
    }
}
