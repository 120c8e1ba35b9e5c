/*
 * Builds an identifier string from the current time, a random int and a hash of imei.
 * generateUtdid packs its int fields with intToBytes and appends a checksum. The checksum comes
 * from an HMAC-SHA1 over the bytes written so far, with the key taken from EDIRC4.decrypt; that
 * HMAC is Base64-encoded and then reduced by javaStringHash. The finished 18 bytes are returned as
 * Base64, or "" if any step throws.
 */
package com.meituan.banma.errand.common.utility.edi;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class EDIUtdidUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 通过算法生成 utdid。
     * <p>
     * utdid 是一个 base64 编码串，格式为：timestamp(4)+随机数(4)+hitbyte(1)+保留字节(1)+imei hash(4)+校验码(4)
     */
    public static String generateUtdid(String imei) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{imei}, null, changeQuickRedirect2, true, "81cb4dbfe06328226d09b5c53138438a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{imei}, null, changeQuickRedirect2, true, "81cb4dbfe06328226d09b5c53138438a");
        }
        ByteArrayOutputStream bytes = null;
        try {
            bytes = new ByteArrayOutputStream();
            // Seconds since the epoch, narrowed to an int.
            int timestamp = (int) (System.currentTimeMillis() / 1000L);
            int randomInt = new Random().nextInt();
            byte[] byte_timestamp = intToBytes(timestamp);
            byte[] byte_random = intToBytes(randomInt);
            // timestamp
            bytes.write(byte_timestamp, 0, 4);
            // random
            bytes.write(byte_random, 0, 4);
            // hitbyte
            int hitbyte = 3;
            bytes.write(hitbyte);
            // reserved byte
            int revert_byte = 0;
            bytes.write(revert_byte);
            // A null imei makes javaStringHash throw, and the catch below turns that, like any
            // other failure, into an empty string.
            byte[] hash = intToBytes(javaStringHash(imei));
            bytes.write(hash, 0, 4);

            // check sum
            String mac = hmacSha1Base64(bytes.toByteArray());
            // The checksum hashes the Base64 text, including the line break that Base64.DEFAULT
            // appends, so changing the encoding flags in hmacSha1Base64 changes every checksum.
            byte[] mac_hash = intToBytes(javaStringHash(mac));
            bytes.write(mac_hash);
            byte[] msgbyte = bytes.toByteArray();
            // 18 bytes encode to 24 Base64 characters with no padding. DEFAULT ends the output
            // with a newline, which the regex strips.
            return Base64.encodeToString(msgbyte, Base64.DEFAULT).replaceAll("[\n\r]+$", "");
        } catch (Exception e) {
            return "";
        } finally {
            try {
                // bytes is assigned before anything can throw, so close always runs on a real
                // stream.
                bytes.close();
            } catch (Exception e2) {
            }
        }
    }

    private static int javaStringHash(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        int h = 0;
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect2, true, "ff06c495389dcd6828504bce92a87f3e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect2, true, "ff06c495389dcd6828504bce92a87f3e")).intValue();
        }
        // Uses the same recurrence as String.hashCode, with int overflow wrapping around: "ab"
        // gives 97*31+98 = 3105, and "" gives 0.
        if (str.length() > 0) {
            for (char c : str.toCharArray()) {
                h = (h * 31) + c;
            }
        }
        return h;
    }

    private static byte[] intToBytes(int value) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, null, changeQuickRedirect2, true, "c734116f8c1af266effb9b45435424c0", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(value)}, null, changeQuickRedirect2, true, "c734116f8c1af266effb9b45435424c0");
        }
        byte[] result = new byte[4];
        // Bytes come out highest first, so 0x01020304 gives {1,2,3,4}. For negative values % keeps
        // the sign, but the byte cast still keeps the low eight bits, so -1 gives four 0xFF bytes.
        result[3] = (byte) (value % 256);
        result[2] = (byte) ((value >> 8) % 256);
        result[1] = (byte) ((value >> 16) % 256);
        result[0] = (byte) ((value >> 24) % 256);
        return result;
    }

    private static String hmacSha1Base64(byte[] bytes) throws Exception {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect2, true, "028c3e02baf71d24ba8913dcd6526ccc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect2, true, "028c3e02baf71d24ba8913dcd6526ccc");
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        // RC4-encrypted HMAC key (placeholder)
        byte[] resultBytes = EDIRC4.decrypt(new byte[]{0, 0, 0, 0});
        // The key is built from the bytes returned by EDIRC4.decrypt and is tagged with the Mac's
        // own algorithm name so that init accepts it.
        SecretKey key = new SecretKeySpec(resultBytes, mac.getAlgorithm());
        mac.init(key);
        byte[] rawHmac = mac.doFinal(bytes);
        // The 20 HMAC bytes become 28 Base64 characters plus the newline that DEFAULT adds.
        // generateUtdid hashes this exact string, newline included.
        return Base64.encodeToString(rawHmac, Base64.DEFAULT);
    }
}
