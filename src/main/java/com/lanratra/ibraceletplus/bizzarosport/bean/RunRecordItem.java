/*
 * Holds one run as the run_record table stores it. insertRunRecord writes it and queryRunRecord
 * rebuilds it, one field per column, with no checks on any value. Distance and calories are floats
 * stored as REAL, while time and pace are whole numbers stored as INTEGER.
 */
package com.lanratra.ibraceletplus.bizzarosport.bean;

/**
 * A finished run: its mode as type, start time (seconds), total distance (metres), time
 * (seconds), pace and calories.
 */
public class RunRecordItem {
    private int type;
    private long starttime;
    private float totaldistance;
    private int totaltime;
    private int totalpace;
    private float totalcalor;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public float getTotaldistance() {
        return totaldistance;
    }

    public void setTotaldistance(float totaldistance) {
        this.totaldistance = totaldistance;
    }

    public int getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(int totaltime) {
        this.totaltime = totaltime;
    }

    public int getTotalpace() {
        return totalpace;
    }

    public void setTotalpace(int totalpace) {
        this.totalpace = totalpace;
    }

    public float getTotalcalor() {
        return totalcalor;
    }

    public void setTotalcalor(float totalcalor) {
        this.totalcalor = totalcalor;
    }
}
