/*
 * Checks CrcUtil.jy_crc32 on a fixed input, on the same input split across two calls, and on null.
 * bytes widens each character of an ASCII string to a long, the element type the method takes, and
 * the first argument is the running result, starting at 0.
 */
package com.lanratra.ibraceletplus.bizzarosport.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CrcUtilTest {

    private static long[] bytes(String s) {
        long[] out = new long[s.length()];
        for (int i = 0; i < out.length; i++) out[i] = s.charAt(i);
        return out;
    }

    @Test
    public void checkValueOfTheStandardInput() {
        // The expected value is fixed for the nine ASCII digits with a start value of 0.
        assertEquals(0xCBF43926L, CrcUtil.jy_crc32(0, bytes("123456789")));
    }

    @Test
    public void continuingFromAPreviousResultEqualsOnePass() {
        // Feeding the result for the first four digits back in as the start value for the
        // remaining five gives the same value as one pass over all nine.
        long first = CrcUtil.jy_crc32(0, bytes("1234"));
        assertEquals(CrcUtil.jy_crc32(0, bytes("123456789")), CrcUtil.jy_crc32(first, bytes("56789")));
    }

    @Test
    public void nullGivesZero() {
        // A null array returns 0 even when the start value is nonzero.
        assertEquals(0, CrcUtil.jy_crc32(0x1234, null));
    }
}
