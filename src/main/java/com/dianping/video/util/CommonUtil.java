/*
 * Joins two bytes into a short, with b1 as the high byte when bigEndian and as the low byte
 * otherwise.
 */
package com.dianping.video.util;

public class CommonUtil {

    public static short toShort(byte b1, byte b2, boolean bigEndian) {
        short result = 0;
        if (bigEndian) {
            // Masking with 0xff stops sign extension; for b1=0x12 and b2=0x34, big-endian gives
            // 0x1234.
            result |= b1 & 0xff;
            result <<= 8;
            result |= b2 & 0xff;
        } else {
            result |= b2 & 0xff;
            result <<= 8;
            result |= b1 & 0xff;
        }
        return result;
    }
}
