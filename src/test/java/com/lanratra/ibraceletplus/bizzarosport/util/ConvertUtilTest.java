/*
 * Pins ConvertUtil's conversions: a weekday bitmask to a seven-flag array, back again and to
 * display text; minutes to an hour-and-minute string; steps and height to distance; weight and
 * distance to calories; and numbers or text to uppercase hex.
 */
package com.lanratra.ibraceletplus.bizzarosport.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConvertUtilTest {

    /**
     * Seven day names with Monday first, then the names used when the days are exactly Monday to
     * Friday (index 7) or all seven (index 8).
     */
    private static final String[] WEEK = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun", "Workdays", "Every day"};

    @Test
    public void weekCodeArrayAndTextRoundTrip() {
        // 0x1F sets bits 0 to 4, which are Monday to Friday with Monday as bit 0.
        boolean[] workdays = ConvertUtil.getWeekArray(0x1F);
        assertArrayEquals(new boolean[]{true, true, true, true, true, false, false}, workdays);
        assertEquals(0x1F, ConvertUtil.getWeekCode(workdays));
        assertEquals("Workdays", ConvertUtil.getWeekText(workdays, WEEK));
        assertEquals("Every day", ConvertUtil.getWeekText(ConvertUtil.getWeekArray(0x7F), WEEK));
        // bit 7 is dropped
        assertEquals(0x41, ConvertUtil.getWeekCode(ConvertUtil.getWeekArray(0xC1)));
        assertEquals("Mon Sun ", ConvertUtil.getWeekText(ConvertUtil.getWeekArray(0x41), WEEK));
    }

    @Test
    public void formatTimeGivesHoursAndMinutesWithoutWrapping() {
        // 125 minutes is 2 hours and 5 minutes, each padded to two digits; 1500 minutes gives 25
        // hours, not wrapped to 01.
        assertEquals("02:05", ConvertUtil.formatTime(125, ":"));
        assertEquals("25:00", ConvertUtil.formatTime(1500, ":"));
    }

    @Test
    public void distanceUsesTheStrideOfTheHeightRoundedUpAndCapped() {
        assertEquals(590f, ConvertUtil.getDistance(1000, 155), 0f);   // 160 cm: 59 cm
        assertEquals(620f, ConvertUtil.getDistance(1000, 163), 0f);   // 170 cm: the default 62 cm
        assertEquals(700f, ConvertUtil.getDistance(1000, 200), 0f);   // capped at 190 cm: 70 cm
        assertEquals(200f, ConvertUtil.getDistance(1000, 20), 0f);    // at least 50 cm: 20 cm
    }

    @Test
    public void calorieFromWeightAndDistance() {
        // Checked to three decimals for a weight of 60 and the distance of 590 from the first
        // distance case.
        assertEquals(21.24f, ConvertUtil.getCalorie(60, 590), 0.001f);
    }

    @Test
    public void toHexEmitsUppercaseDigitsHighFirst() {
        // 156 is 9 × 16 + 12, so 9 is followed by C; single-digit values are not zero-padded.
        assertEquals("9C", ConvertUtil.toHex(156));
        assertEquals("A", ConvertUtil.toHex(10));
        assertEquals("0", ConvertUtil.toHex(0));
        // bytes above 0x7F (negative in Java) are hex digits too, as 0xC3 0xA9 for an e acute in UTF-8
        assertTrue(ConvertUtil.parseAscii("\u00e9").matches("([0-9A-F]{2})+"));
    }
}
