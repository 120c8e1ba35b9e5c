/*
 * Small string helpers: one turns a byte array into lowercase hex text, and two build random
 * strings of a requested length from a fixed alphabet, either hex characters or decimal digits.
 * The methods are independent of each other and share only the changeQuickRedirect patch hook,
 * which can return a patched result before a method's own body runs.
 */
package com.meituan.banma.errand.common.utility.edi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Random;

public class EDICommonUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * bytes to hex string
     */
    public static String bytesToHex(byte[] data) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect2, true, "62d0c41668ccdb67b279e075c009dffb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect2, true, "62d0c41668ccdb67b279e075c009dffb");
        } else if (data == null || data.length <= 0) {
            return "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : data) {
                // Masking with 0xFF maps the signed byte into 0..255, so byte -1 becomes 255 and
                // prints as ff rather than ffffffff.
                int v = b & 0xFF;
                String hv = Integer.toHexString(v);
                // Single-digit values get a leading 0 so each byte takes exactly two characters;
                // byte 10 gives "a", padded to "0a", and the output is always twice the input
                // length.
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            return stringBuilder.toString();
        }
    }


    public static String randomHex(int num) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(num)}, null, changeQuickRedirect2, true, "413837a07fb85ef82439e3a2ef07d307", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(num)}, null, changeQuickRedirect2, true, "413837a07fb85ef82439e3a2ef07d307");
        }
        // The alphabet has 16 characters; a num of zero or less skips the loop and gives an empty
        // string.
        String chars = "abcdef0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < num; i++) {
            // A new Random is made on every pass; nextInt(16) returns 0..15, and append(chars, n,
            // n + 1) copies the single character at index n, so n = 10 appends '4'.
            int number = new Random().nextInt(chars.length());
            sb.append(chars, number, number + 1);
        }
        return sb.toString();
    }

    public static String randomDigits(int num) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(num)}, null, changeQuickRedirect2, true, "f429deacfb4a4e56ff0b4e75f6923b58", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(num)}, null, changeQuickRedirect2, true, "f429deacfb4a4e56ff0b4e75f6923b58");
        }
        String chars = "0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < num; i++) {
            // Same picking as randomHex but over ten digits, so leading zeros can appear; num = 4
            // may give "0071".
            int number = new Random().nextInt(chars.length());
            sb.append(chars, number, number + 1);
        }
        return sb.toString();
    }
}
