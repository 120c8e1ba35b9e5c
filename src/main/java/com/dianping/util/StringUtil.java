/*
 * Converts byte arrays to lowercase hexadecimal text, two characters per byte, using a
 * sixteen-entry digit table built in the static initializer. toHexString walks the array in order
 * and appends the byteToHex result for each element. If a patch takes over class initialization,
 * both tables stay null.
 */
package com.dianping.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringUtil {
    /**
     * patchRedirect
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String[] hexDigits;
    private static final String[] zeroPadding;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "a8d5b568df5d50fac80f68681e06e9be",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true,
                    "a8d5b568df5d50fac80f68681e06e9be", new Class[0], void.class);
            // Left unset when the patch takes over class initialisation
            hexDigits = null;
            zeroPadding = null;
        } else {
            hexDigits = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
            // Entry n holds n zeros, for n from 0 to 8.
            zeroPadding = new String[]{"", "0", "00", "000", "0000", "00000", "000000", "0000000", "00000000"};
        }
    }

    /**
     * 转换字节数组为16进制字串
     *
     * @param bytes byte[]
     * @return String
     */
    public static String toHexString(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, patchRedirect, true,
                "cbd041bf9815d592b41d9acbe867173c", 4611686018427387904L, new Class[]{byte[].class},
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, patchRedirect, true,
                    "cbd041bf9815d592b41d9acbe867173c", new Class[]{byte[].class}, String.class);
        } else {
            StringBuilder builder = new StringBuilder();
            // A null array throws NullPointerException here, and an empty array gives an empty
            // string.
            for (int i = 0; i < bytes.length; i++) {
                builder.append(byteToHex(bytes[i]));
            }
            return builder.toString();
        }
    }

    /**
     * Two lowercase hex digits for one byte
     */
    private static String byteToHex(byte b) {
        // The byte widens with sign extension, so 0x80 to 0xFF arrive as -128 to -1.
        int value = b;
        if (PatchProxy.isSupport(new Object[]{b}, null, patchRedirect, true,
                "3bfbbb5755a4353d511b2501640db8b9", 4611686018427387904L, new Class[]{byte.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{b}, null, patchRedirect, true,
                    "3bfbbb5755a4353d511b2501640db8b9", new Class[]{byte.class}, String.class);
        } else {
            // Adding 256 maps the value back into 0..255, so both indexes below stay within 0..15;
            // for example, byte -1 becomes 255, which gives high 15 and low 15, so the result is
            // "ff".
            if (value < 0) value += 256;
            int high = value >> 4;
            int low = value & 0x0f;
            return hexDigits[high] + hexDigits[low];
        }
    }

}
