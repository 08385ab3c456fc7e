/*
 * Computes reflected CRC-32 (polynomial EDB88320) over buf, one byte per long from its low eight
 * bits; pass a prior result as crc to continue a running checksum, or 0 to start.
 */
package com.lanratra.ibraceletplus.bizzarosport.util;

public class CrcUtil {

    public static long jy_crc32(long crc, long[] buf) {
        int len = 0;
        if (buf == null) return 0;
        len = buf.length;
        crc ^= 0xffffffffL;
        for (int n = 0; n < len; n++) {
            crc = DO1(buf[n], crc);
        }
        return crc ^ 0xffffffffL;
    }

    private static long DO1(long buf, long crc) {
        // Shift binds tighter than ^, so this is table(index) ^ (crc >> 8).
        return jy_crc_table((crc ^ buf) & 0xffL) ^ crc >> 8;
    }

    private static long jy_crc_table(long c) {
        for (int k = 0; k < 8; k++) {
            if ((c & 1) != 0) {
                c = 0xedb88320L ^ (c >> 1);
            } else {
                c = c >> 1;
            }
        }
        return c;
    }

}
