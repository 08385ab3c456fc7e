/*
 * Static conversions: digits to hex text, minutes to clock text, bits to and from bytes,
 * little-endian int packing, MD5 hex, a seven-day bitmask to and from a boolean array and label,
 * and steps to distance and calories. getWeekCode reverses getWeekArray, and byte2int reverses
 * int2byte.
 */
package com.lanratra.ibraceletplus.bizzarosport.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

public class ConvertUtil {
    private static String tag = "ConvertUtil";

    /**
     * Values 0 to 9 fall to the default and print as decimal text; anything above 15 would too, so
     * 16 gives "16".
     */
    private static String toHexUtil(int n) {
        String rets;
        switch (n) {
            case 10:
                rets = "A";
                break;
            case 11:
                rets = "B";
                break;
            case 12:
                rets = "C";
                break;
            case 13:
                rets = "D";
                break;
            case 14:
                rets = "E";
                break;
            case 15:
                rets = "F";
                break;
            default:
                rets = "" + n;

        }
        return rets;
    }


    /**
     * after is minutes: 125 with ":" gives 02:05. Hours never wrap, so 1500 gives 25:00; split is
     * placed inside the format pattern, so a '%' in it is read as a specifier.
     */
    public static String formatTime(int after, String split) {
        String newSplit = "%1$02d" + split + "%2$02d";
        String result = String.format(Locale.getDefault(), newSplit, after / 60, after % 60);
        return result;
    }

    /**
     * 十进制转换为十六进制
     *
     * @param n
     * @return
     */
    public static String toHex(int n) {

        StringBuilder sbu = new StringBuilder();
        // Recurses on n/16 until the quotient is 0, then appends each remainder digit: 156 gives
        // "9" then 12 as "C", so "9C".
        if (n / 16 == 0) {

            return toHexUtil(n);
        } else {
            // /16递归调用函数本身

            String t = toHex(n / 16);

            // 将156%16的到的数以字符串的形式保存到sbu中

            int nMod = n % 16;

            sbu.append(t).append(toHexUtil(nMod));

        }

        return sbu.toString();

    }

    public static String parseAscii(String str) {
        StringBuilder sb = new StringBuilder();
        // getBytes uses the platform default charset; each byte goes through toHex unsigned, with
        // no padding, so 10 becomes the single character "A".
        byte[] bs = str.getBytes();
        for (int i = 0; i < bs.length; i++) {
            sb.append(toHex(bs[i] & 0xFF));
        }
        return sb.toString();
    }

    // 将byte的8位打印 ex: 01001100
    public static String byte2Bit(byte b) {
        // Shifting sign-extends a negative byte, but & 0x1 keeps one bit, so (byte) 0x80 still
        // prints 10000000.
        return "" + (byte) ((b >> 7) & 0x1) + (byte) ((b >> 6) & 0x1)
                + (byte) ((b >> 5) & 0x1) + (byte) ((b >> 4) & 0x1)
                + (byte) ((b >> 3) & 0x1) + (byte) ((b >> 2) & 0x1)
                + (byte) ((b >> 1) & 0x1) + (byte) ((b >> 0) & 0x1);
    }

    /**
     * Null or a length other than 4 or 8 returns 0, the same as "0000". An 8-bit string starting
     * with 1 is two's complement: "11111111" parses to 255, minus 256 gives -1. Characters other
     * than 0 or 1 make parseInt throw.
     */
    public static byte Bit2Byte(String bytestring) {
        if (bytestring == null) {
            return 0;
        }
        int count = bytestring.length();
        if (count != 4 && count != 8) {
            return 0;
        }
        byte byteRet = 0;
        if (count == 8) {
            if (bytestring.charAt(0) == '0') {
                byteRet = (byte) Integer.parseInt(bytestring, 2);
            } else {
                byteRet = (byte) (Integer.parseInt(bytestring, 2) - 256);
            }
        } else {
            byteRet = (byte) Integer.parseInt(bytestring, 2);
        }
        return byteRet;
    }

    /**
     * Little-endian: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] int2byte(int res) {
        byte[] targets = new byte[4];

        targets[0] = (byte) (res & 0xff);// 最低位
        targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
        targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
        targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
        return targets;
    }

    /**
     * Needs at least four bytes in int2byte's order; the masks stop a negative byte's sign
     * extension from reaching higher bits.
     */
    public static int byte2int(byte[] res) {
        // 一个byte数据左移24位变成0xaa000000，再右移8位变成0x00aa0000

        int targets = (res[0] & 0xff) | ((res[1] << 8) & 0xff00) // | 表示安位或
                | ((res[2] << 24) >>> 8) | (res[3] << 24);
        return targets;
    }

    /**
     * Each pair of characters becomes one byte, decoded with the platform charset. Only uppercase
     * digits are in the lookup string, so indexOf gives -1 for lowercase, and an odd last
     * character is ignored.
     */
    public static String hexStr2Str(String hexStr) {
        String str = "0123456789ABCDEF";
        char[] hexs = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int n;
        for (int i = 0; i < bytes.length; i++) {
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        return new String(bytes);
    }

    /**
     * "0x" is added then stripped, so "1F" parses to 31; anything parseInt rejects, including
     * values above 7FFFFFFF, returns 0.
     */
    public static int hexToDecimal(String hex) {
        hex = "0x" + hex.trim();
        int val = 0;
        try {
            val = Integer.parseInt(hex.replaceAll("^0[x|X]", ""), 16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Lowercase digits, no leading zeros or separators; a negative macid gives all 16
     * two's-complement digits.
     */
    public static String macIdToMacString(long macid) {
        String macstr = Long.toHexString(macid);
        return macstr;
    }

    /**
     * Hashes the UTF-8 bytes into 32 lowercase hex digits, padding each byte below 16 with 0;
     * returns null if the algorithm or charset is unavailable.
     */
    public static String stringToMD5(String plainText) {
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        // 16进制数字, 每个字节两位, 不足补0
        StringBuilder md5code = new StringBuilder(secretBytes.length * 2);
        for (byte b : secretBytes) {
            int v = b & 0xff;
            if (v < 16) {
                md5code.append("0");
            }
            md5code.append(Integer.toHexString(v));
        }
        return md5code.toString();
    }

    /**
     * Drops the top bit and reads the other seven from least significant up: 31 gives "0011111",
     * so five trues then two falses, the workday pattern in getWeekText.
     */
    public static boolean[] getWeekArray(int weekcode) {
        String binarycode = byte2Bit((byte) weekcode);
        binarycode = binarycode.substring(1);
        int length = binarycode.length();
        boolean[] weekArray = new boolean[length];
        for (int i = 0; i < weekArray.length; i++) {
            if (binarycode.substring(length - 1 - i, length - i).equals("0")) {
                weekArray[i] = false;
            } else {
                weekArray[i] = true;
            }
        }
        return weekArray;
    }

    /**
     * Builds bits from the last element down and prefixes 0, so seven elements give eight
     * characters; other lengths mostly give strings Bit2Byte turns into 0.
     */
    public static int getWeekCode(boolean[] weekArray) {
        String weekbinary = "";
        for (int i = 0; i < weekArray.length; i++) {
            weekbinary = (weekArray[i] ? "1" : "0") + weekbinary;
        }
        weekbinary = "0" + weekbinary;
        byte weekcode = Bit2Byte(weekbinary);
        return weekcode;
    }

    /**
     * str needs nine labels: 0 to 6 for days, 7 for workdays, 8 for every day; other patterns list
     * chosen day labels, each followed by a space.
     */
    public static String getWeekText(boolean[] weekArray, String[] str) {
        String weekText = "";
        boolean[] everyday = new boolean[]{true, true, true, true, true, true, true};
        boolean[] workday = new boolean[]{true, true, true, true, true, false, false};
        if (Arrays.equals(weekArray, workday)) {
            weekText = str[7];
        } else if (Arrays.equals(weekArray, everyday)) {
            weekText = str[8];
        } else {
            for (int i = 0; i < weekArray.length; i++) {
                weekText += weekArray[i] ? (str[i] + " ") : "";
            }
        }
        return weekText;
    }

    /**
     * 获取步长
     *
     * @param height 身高
     * @return 步长(cm)
     */
    private static int getStride(int height) {
        // 身高限制在50~190之间, 并向上取整到10的倍数
        int temp;
        // Heights clamp to 50 to 190 and round up to a multiple of 10, so 165 becomes 170, which
        // has no case and takes the default 62.
        if (height < 50) {
            temp = 50;
        } else if (height <= 190) {
            temp = (height % 10 != 0) ? ((height / 10 + 1) * 10) : (height / 10 * 10);
        } else {
            temp = 190;
        }
        int stride;
        switch (temp) {
            case 50:
                stride = 20;
                break;
            case 60:
                stride = 22;
                break;
            case 70:
                stride = 25;
                break;
            case 80:
                stride = 29;
                break;
            case 90:
                stride = 33;
                break;
            case 100:
                stride = 37;
                break;
            case 110:
                stride = 40;
                break;
            case 120:
                stride = 44;
                break;
            case 130:
                stride = 48;
                break;
            case 140:
                stride = 51;
                break;
            case 150:
                stride = 55;
                break;
            case 160:
                stride = 59;
                break;
            case 180:
                stride = 66;
                break;
            case 190:
                stride = 70;
                break;
            default:
                stride = 62;
                break;
        }
        return stride;
    }

    public static float getDistance(int step, float height) {
        // Integer arithmetic before widening: 1234 steps at height 165 give 1234*62=76508, then
        // 765, not 765.08.
        float distance = step * ConvertUtil.getStride((int) height) / 100;
        return distance;
    }

    public static float getCalorie(float weight, float distance) {
        // Weight 60 and distance 765 give 60*765*0.6/1000 = 27.54.
        float calorie = weight * distance * 0.6f / 1000;
        return calorie;
    }


}
