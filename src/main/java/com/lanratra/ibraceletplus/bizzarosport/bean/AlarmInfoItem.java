/*
 * Holds one reminder's fields as stored in the alarm table and converts it into the bracelet SDK's
 * alarm object. A new item takes its enable, times, snooze and weekly values from
 * CommonAttributes' defaults, with an empty name and alarm_id, type and repeat_times at 0.
 * getHour/setHour and getMinute/setMinute use the same fields as the start-hour and start-minute
 * accessors, so changing either pair changes both.
 */
package com.lanratra.ibraceletplus.bizzarosport.bean;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;

/**
 * A reminder stored per bracelet: alarm clock (type 1), sedentary (5), quiet mode (0), noon and
 * night sleep (0x100, 0x101), automatic heart test (258). An alarm clock's hour and minute are
 * its start time.
 */
public class AlarmInfoItem {
    /**
     * A long here and an INTEGER in the table, but narrowed to int when sent through setAlarm.
     */
    private long alarm_id;
    private int type;
    private String name = "";
    private int enable = CommonAttributes.ALARM_DEFAULT_ENABLE;
    private int starthour = CommonAttributes.ALARM_DEFAULT_START_HOUR;
    private int startminute = CommonAttributes.ALARM_DEFAULT_START_MINUTE;
    private int endhour = CommonAttributes.ALARM_DEFAULT_END_HOUR;
    private int endminute = CommonAttributes.ALARM_DEFAULT_END_MINUTE;
    private int snooze = CommonAttributes.ALARM_DEFAULT_SNOOZE;
    private int snooze_repeat = CommonAttributes.ALARM_DEFAULT_SNOOZE_REPEAT;
    private int weekly = CommonAttributes.ALARM_DEFAULT_WEEK;
    private int repeat_times;

    /** The SDK's alarm that setAlarm sends to the bracelet, filled from item. */
    public static com.sxr.sdk.ble.keepfit.aidl.AlarmInfoItem setAlarm(AlarmInfoItem item) {
        com.sxr.sdk.ble.keepfit.aidl.AlarmInfoItem alarm = new com.sxr.sdk.ble.keepfit.aidl.AlarmInfoItem();
        // The cast keeps only the low 32 bits. For example, 2147483648 becomes -2147483648.
        alarm.setAlarm_id((int) item.getAlarm_id());
        alarm.setName(item.getName());
        alarm.setType(item.getType());
        alarm.setEnable(item.getEnable());
        // The SDK object gets the start time twice: through setHour and setMinute here, and
        // through setStarthour and setStartminute below.
        alarm.setHour(item.getHour());
        alarm.setMinute(item.getMinute());
        alarm.setWeekly(item.getWeekly());
        alarm.setSnooze(item.getSnooze());
        alarm.setSnooze_repeat(item.getSnooze_repeat());
        alarm.setRepeat_times(item.getRepeat_times());
        alarm.setStarthour(item.getStarthour());
        alarm.setStartminute(item.getStartminute());
        alarm.setEndhour(item.getEndhour());
        alarm.setEndminute(item.getEndminute());
        return alarm;
    }

    public long getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(long alarm_id) {
        this.alarm_id = alarm_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * Reads starthour, the same field getStarthour returns.
     */
    public int getHour() {
        return starthour;
    }

    public void setHour(int hour) {
        this.starthour = hour;
    }

    public int getMinute() {
        return startminute;
    }

    /**
     * Writes startminute, the same field setStartminute writes.
     */
    public void setMinute(int minute) {
        this.startminute = minute;
    }

    public int getStarthour() {
        return starthour;
    }

    public void setStarthour(int starthour) {
        this.starthour = starthour;
    }

    public int getStartminute() {
        return startminute;
    }

    public void setStartminute(int startminute) {
        this.startminute = startminute;
    }

    public int getEndhour() {
        return endhour;
    }

    public void setEndhour(int endhour) {
        this.endhour = endhour;
    }

    public int getEndminute() {
        return endminute;
    }

    public void setEndminute(int endminute) {
        this.endminute = endminute;
    }

    public int getSnooze() {
        return snooze;
    }

    public void setSnooze(int snooze) {
        this.snooze = snooze;
    }

    public int getSnooze_repeat() {
        return snooze_repeat;
    }

    public void setSnooze_repeat(int snooze_repeat) {
        this.snooze_repeat = snooze_repeat;
    }

    public int getWeekly() {
        return weekly;
    }

    public void setWeekly(int weekly) {
        this.weekly = weekly;
    }

    public int getRepeat_times() {
        return repeat_times;
    }

    public void setRepeat_times(int repeat_times) {
        this.repeat_times = repeat_times;
    }
}
