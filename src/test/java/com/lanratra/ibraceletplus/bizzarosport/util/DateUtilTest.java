/*
 * Checks DateUtil's date arithmetic on local GregorianCalendar dates: day, week and month offsets
 * that land on midnight, day differences, a Monday-based weekday index, and formatted date fields.
 * wed holds a Wednesday afternoon, so each result also shows that the time of day is dropped.
 */
package com.lanratra.ibraceletplus.bizzarosport.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtilTest {
    // Wednesday 2024-03-06 15:30
    private final Date wed = new GregorianCalendar(2024, Calendar.MARCH, 6, 15, 30).getTime();

    /**
     * Local midnight of the given date; the month is zero-based, as in Calendar.
     */
    private static Date day(int year, int month, int day) {
        return new GregorianCalendar(year, month, day).getTime();
    }

    @Test
    public void offsetsLandOnLocalMidnight() {
        assertEquals(day(2024, Calendar.MARCH, 6), DateUtil.getDateOffset(wed, 0));
        // Six days back crosses into the previous month of a leap year and lands on its 29th.
        assertEquals(day(2024, Calendar.FEBRUARY, 29), DateUtil.getDateOffset(wed, -6));
        // weeks start on Sunday
        assertEquals(day(2024, Calendar.MARCH, 3), DateUtil.getWeekOffset(wed, 0));
        assertEquals(day(2024, Calendar.FEBRUARY, 25), DateUtil.getWeekOffset(wed, -1));
        // A Sunday is already the start of its own week.
        assertEquals(day(2024, Calendar.MARCH, 10), DateUtil.getWeekOffset(day(2024, Calendar.MARCH, 10), 0));
        assertEquals(day(2024, Calendar.MARCH, 1), DateUtil.getMonthOffset(wed, 0));
        // Three months back crosses into the previous year, on the first of the month.
        assertEquals(day(2023, Calendar.DECEMBER, 1), DateUtil.getMonthOffset(wed, -3));
    }

    @Test
    public void dayCountsBetweenDatesIgnoreTheTimeOfDay() {
        // getOffset gives the first date minus the second in whole days: the week's Sunday is 3
        // days before the Wednesday, whose 15:30 is ignored, and a leap February gives 29.
        assertEquals(-3, DateUtil.getOffset(DateUtil.getWeekOffset(wed, 0), wed));
        assertEquals(29, DateUtil.getOffset(day(2024, Calendar.MARCH, 1), day(2024, Calendar.FEBRUARY, 1)));
    }

    @Test
    public void weekIndexStartsOnMonday() {
        // Monday is 0 and Sunday is 6, so Wednesday is 2.
        assertEquals(2, DateUtil.getDateWeek(wed));
        assertEquals(0, DateUtil.getDateWeek(day(2024, Calendar.MARCH, 4)));
        assertEquals(6, DateUtil.getDateWeek(day(2024, Calendar.MARCH, 10)));
    }

    @Test
    public void dateFieldsFromTo() {
        // The two numbers select the first and last field, counting from year 0 to minute 4: 0 to
        // 2 gives year to day, and 1 to 4 gives month to minute.
        assertEquals("2024-03-06", DateUtil.getDateString(wed, 0, 2));
        assertEquals("03-06 15:30", DateUtil.getDateString(wed, 1, 4));
        // 65 minutes is 1 hour and 5 minutes.
        assertEquals("01:05", DateUtil.getHM(65));
    }
}
