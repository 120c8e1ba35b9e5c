/*
 * Encrypts and decrypts log text with AES via AESUtils, and converts the integers of a file header
 * to and from hex text of their four little-endian bytes. Two keys exist: a fixed one built from a
 * constant string, and a dynamic one built from the app id that init(Context) stores in
 * platformKey. Each key is generated on first use and cached in a static field. init must run with
 * a non-null context before any dynamic-key call, or encrypt and decrypt with isFixed false return
 * an empty string.
 */
package com.sankuai.xm.log;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.extendwrapper.PlatformHelperWrapper;
import com.sankuai.xm.log.utils.AESUtils;
import com.sankuai.xm.log.utils.HexByteConvertUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * log文件加密类
 */
public class LogFileCipher {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int MAX_FILE_SIZE = 1024 * 1024 * 10;//10M

    /**
     * Cached keys, filled by getAesKey under the class lock and reused afterwards.
     */
    public static byte[] fixedKey = null;
    public static byte[] dynamicKey = null;
    public static String platformKey = "";
    /**
     * Volatile, so a thread that reads true also sees the platformKey written just before it.
     */
    public static volatile boolean initialized = false;
    public static LogFileCipher instance = null;

    public static LogFileCipher getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 7187744)) {
            return (LogFileCipher) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect,
                    7187744);
        }
        if (instance == null) {
            synchronized (LogFileCipher.class) {
                if (instance == null) {
                    instance = new LogFileCipher();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call has effect, even if a later one passes another context. A null context
     * leaves platformKey empty but still sets initialized, so the dynamic key is never built.
     */
    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 673898)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 673898);
            return;
        }
        if (initialized) {
            return;
        }
        platformKey = loadPlatformKey(context);
        initialized = true;
    }

    public static int getMaxFileSize() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 9261558)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect,
                    9261558);
        }
        return MAX_FILE_SIZE;
    }

    /**
     * 4 + 4 = 8 bytes: eight characters of hex text, the exact length readHeaderInt accepts.
     */
    public static int getHeaderSize() {
        return Integer.SIZE / Byte.SIZE + Integer.SIZE / Byte.SIZE;
    }

    /**
     * Null or empty data returns "" without touching a key; a missing or empty key also gives "",
     * so an empty result does not imply empty input.
     */
    public String encrypt(String data, boolean isFixed) {
        if (PatchProxy.isSupport(new Object[]{data, new Byte(isFixed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12635227)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, new Byte(isFixed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    12635227);
        }
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        byte[] aesKey = getAesKey(isFixed);
        if (aesKey != null && aesKey.length > 0) {
            return AESUtils.encrypt(getAesKey(isFixed), data);
        }
        return "";
    }

    public String decrypt(String data, boolean isFixed) {
        if (PatchProxy.isSupport(new Object[]{data, new Byte(isFixed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1755922)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data, new Byte(isFixed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    1755922);
        }
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        byte[] aesKey = getAesKey(isFixed);
        if (aesKey != null && aesKey.length > 0) {
            return AESUtils.decrypt(getAesKey(isFixed), data);
        }
        return "";
    }

    /**
     * Little-endian: {0x04, 0x03, 0x02, 0x01} gives 0x01020304. Null or any length other than four
     * returns 0, which looks the same as a real zero.
     */
    public static int bytesToInt(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, 15611267)) {
            return (int) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, 15611267);
        }
        if (bytes == null || bytes.length != 4) {
            return 0;
        }
        // Masking after each shift stops a negative byte's sign extension from setting higher
        // bits.
        int addr = bytes[0] & 0xFF;
        addr |= ((bytes[1] << 8) & 0xFF00);
        addr |= ((bytes[2] << 16) & 0xFF0000);
        addr |= ((bytes[3] << 24) & 0xFF000000);
        return addr;
    }

    /**
     * Inverse of bytesToInt, lowest byte first: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
     */
    public static byte[] intToBytes(int value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 15870323)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 15870323);
        }
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((value >> 24) & 0xFF);
        bytes[2] = (byte) ((value >> 16) & 0xFF);
        bytes[1] = (byte) ((value >> 8) & 0xFF);
        bytes[0] = (byte) (value & 0xFF);
        return bytes;
    }

    /**
     * Null or empty text returns 0; otherwise the result is non-zero only when the hex decodes to
     * exactly four bytes.
     */
    public static int hexToInt(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 5309049)) {
            return (int) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 5309049);
        }
        if (TextUtils.isEmpty(data)) {
            return 0;
        }
        return bytesToInt(HexByteConvertUtils.hexToBytes(data));
    }

    public static String intToHex(int value) {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 11799463)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 11799463);
        }
        return HexByteConvertUtils.bytesToHex(intToBytes(value));
    }

    /**
     * The caller must have just filled the buffer in write mode; flip makes the written bytes
     * readable from the start. A null buffer, or any byte count other than getHeaderSize(),
     * returns 0. The bytes are decoded with the default charset before hex parsing.
     */
    public static int readHeaderInt(ByteBuffer byteBuffer) {
        if (PatchProxy.isSupport(new Object[]{byteBuffer}, null, changeQuickRedirect, 15834735)) {
            return (int) PatchProxy.accessDispatch(new Object[]{byteBuffer}, null, changeQuickRedirect, 15834735);
        }
        if (byteBuffer == null) {
            return 0;
        }
        ((Buffer) byteBuffer).flip();
        if (byteBuffer.remaining() != getHeaderSize()) {
            return 0;
        }
        byte[] bytes = new byte[byteBuffer.remaining()];
        byteBuffer.get(bytes);
        return hexToInt(new String(bytes));
    }

    /**
     * Uses the same flip-then-read steps as readHeaderInt but with no length check; a null or
     * empty buffer gives "", and the bytes are decoded with the default charset.
     */
    public static String readString(ByteBuffer byteBuffer) {
        if (PatchProxy.isSupport(new Object[]{byteBuffer}, null, changeQuickRedirect, 1244570)) {
            return (String) PatchProxy.accessDispatch(new Object[]{byteBuffer}, null, changeQuickRedirect, 1244570);
        }
        if (byteBuffer == null) {
            return "";
        }
        ((Buffer) byteBuffer).flip();
        if (byteBuffer.remaining() <= 0) {
            return "";
        }
        byte[] bytes = new byte[byteBuffer.remaining()];
        byteBuffer.get(bytes);
        return new String(bytes);
    }

    /**
     * Each branch builds its key once under double-checked locking, passing 128 as the size. The
     * dynamic branch returns null while platformKey is empty, and once built it is not rebuilt if
     * platformKey later changes.
     */
    private static byte[] getAesKey(boolean isFixedKey) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFixedKey ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3636418)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Byte(isFixedKey ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 3636418);
        }
        if (isFixedKey) {
            if (fixedKey == null && !TextUtils.isEmpty("AES_KEY_PLACEHOLDER")) {
                synchronized (LogFileCipher.class) {
                    if (fixedKey == null) {
                        fixedKey = AESUtils.generateKey("AES_KEY_PLACEHOLDER".getBytes(), 128);
                    }
                }
            }
            return fixedKey;
        } else {
            if (dynamicKey == null && !TextUtils.isEmpty(platformKey)) {
                synchronized (LogFileCipher.class) {
                    if (dynamicKey == null) {
                        dynamicKey = AESUtils.generateKey(platformKey.getBytes(), 128);
                    }
                }
            }
            return dynamicKey;
        }
    }

    /**
     * The context is only null-checked; the key is the app id from PlatformHelperWrapper.
     */
    private static String loadPlatformKey(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8115636)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 8115636);
        }
        if (context == null) {
            return "";
        }
        return PlatformHelperWrapper.getInstance().getAppId();
    }

    public static String getKey() {
        return platformKey;
    }
}
