/* Stand-in for the risk-verification SDK's trace cipher: the touch trace sent to the server,
 * XXTEA under the request code. */
package com.meituan.android.yoda.xxtea;

public final class TraceEncryption {
    private TraceEncryption() {
    }

    public static String encrypt(String trace, String requestCode) {
        return XXTEA.encrypt(trace, requestCode);
    }

    /** The trace, or null when the data is not one (the server's side). */
    public static String decrypt(String data, String requestCode) {
        return XXTEA.decrypt(data, requestCode);
    }
}
