package com.lanratra.ibraceletplus.bizzarosport.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.lanratra.ibraceletplus.bizzarosport.CommonAttributes;
import com.lanratra.ibraceletplus.bizzarosport.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Day, week and month offsets at local midnight, and the date texts the screens show.
 */
public class DateUtil {
    /** Day names, Sunday first: index Calendar.DAY_OF_WEEK - 1. */
    public static final int[] week = {R.string.week_sun, R.string.week_mon, R.string.week_tue,
            R.string.week_wed, R.string.week_thu, R.string.week_fri, R.string.week_sat};
    /** Month names: index Calendar.MONTH. */
    public static final int[] month = {R.string.month_jan, R.string.month_feb, R.string.month_mar,
            R.string.month_apr, R.string.month_may, R.string.month_jun, R.string.month_jul,
            R.string.month_aug, R.string.month_sep, R.string.month_oct, R.string.month_nov,
            R.string.month_dec};

    private static final String[] FIELDS = {"yyyy", "MM", "dd", "HH", "mm"};
    private static final String[] SEPARATORS = {"", "-", "-", " ", ":"};

    private static Calendar midnight(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Midnight of the day offset days from date's day. */
    public static Date getDateOffset(Date date, int offset) {
        Calendar c = midnight(date);
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c.getTime();
    }

    /** Midnight of the Sunday that starts the week offset weeks from date's week. */
    public static Date getWeekOffset(Date date, int offset) {
        Calendar c = midnight(date);
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK) + 7 * offset);
        return c.getTime();
    }

    /** Midnight of the first day of the month offset months from date's month. */
    public static Date getMonthOffset(Date date, int offset) {
        Calendar c = midnight(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return c.getTime();
    }

    /**
     * Epoch seconds as the local clock reads them: differences of these keep hour and day slots on
     * local time when a daylight-saving change makes a day 23 or 25 hours long.
     */
    public static long getLocalSeconds(long seconds) {
        return seconds + TimeZone.getDefault().getOffset(seconds * 1000) / 1000;
    }

    /** Days from from's day to date's day (negative when date is earlier). */
    public static int getOffset(Date date, Date from) {
        long ms = midnight(date).getTimeInMillis() - midnight(from).getTimeInMillis();
        return (int) Math.round(ms / (24 * 3600 * 1000.0));
    }

    public static String getDateYMD(Date date) {
        return getDateString(date, 0, 2);
    }

    public static String getDateYM(Date date) {
        return getDateString(date, 0, 1);
    }

    public static String getDateYMDHM(Date date) {
        return getDateString(date, 0, 4);
    }

    /** The fields year, month, day, hour, minute from index from to index to: (1, 4) is "MM-dd HH:mm". */
    public static String getDateString(Date date, int from, int to) {
        StringBuilder pattern = new StringBuilder(FIELDS[from]);
        for (int i = from + 1; i <= to; i++) {
            pattern.append(SEPARATORS[i]).append(FIELDS[i]);
        }
        return new SimpleDateFormat(pattern.toString()).format(date);
    }

    /** Minutes as hh:mm. */
    public static String getHM(int minutes) {
        return String.format(CommonAttributes.FORMAT_TIME_HM, minutes / 60, minutes % 60);
    }

    /** The short name of day index (0 Sunday .. 6 Saturday, as week). */
    public static String getWeekString(int index) {
        return new DateFormatSymbols().getShortWeekdays()[index + 1];
    }

    /** 0 Monday .. 6 Sunday: an index into DupMainActivity.week. */
    public static int getDateWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /**
     * The value the bracelet's setHourFormat takes, 0 for 24 h and 1 for 12 h, from the picked
     * index: 0 follows the phone's setting, 1 is 12 h, 2 is 24 h.
     */
    public static int getHourFormat(Context context, int index) {
        boolean is24 = index == 0 ? DateFormat.is24HourFormat(context) : index == 2;
        return is24 ? 0 : 1;
    }
}
