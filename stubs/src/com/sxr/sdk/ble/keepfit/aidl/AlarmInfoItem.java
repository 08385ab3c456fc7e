// Stand-in for the bracelet vendor's SDK (com.sxr.sdk.ble.keepfit): no radio here. One alarm of
// the list that setAlarm sends; the app fills it from its own bean.AlarmInfoItem.
package com.sxr.sdk.ble.keepfit.aidl;

public class AlarmInfoItem {
    public int alarm_id, type, enable, hour, minute, weekly, snooze, snooze_repeat, repeat_times;
    public int starthour, startminute, endhour, endminute;
    public String name;

    public void setAlarm_id(int alarm_id) { this.alarm_id = alarm_id; }
    public void setName(String name) { this.name = name; }
    public void setType(int type) { this.type = type; }
    public void setEnable(int enable) { this.enable = enable; }
    public void setHour(int hour) { this.hour = hour; }
    public void setMinute(int minute) { this.minute = minute; }
    public void setWeekly(int weekly) { this.weekly = weekly; }
    public void setSnooze(int snooze) { this.snooze = snooze; }
    public void setSnooze_repeat(int snooze_repeat) { this.snooze_repeat = snooze_repeat; }
    public void setRepeat_times(int repeat_times) { this.repeat_times = repeat_times; }
    public void setStarthour(int starthour) { this.starthour = starthour; }
    public void setStartminute(int startminute) { this.startminute = startminute; }
    public void setEndhour(int endhour) { this.endhour = endhour; }
    public void setEndminute(int endminute) { this.endminute = endminute; }
}
