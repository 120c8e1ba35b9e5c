/* Stand-in for the risk-verification SDK's cipher of the nine-diagram hint: the order of the
 * picture's strips, XXTEA under the request code. */
package com.meituan.android.yoda.xxtea;

public final class NineDiagramEncryption {
    private NineDiagramEncryption() {
    }

    /** The hint, or null when the data is not one. */
    public static String decrypt(String data, String requestCode) {
        return data == null ? null : XXTEA.decrypt(data, requestCode);
    }

    /** The server's side. */
    public static String encrypt(String hint, String requestCode) {
        return XXTEA.encrypt(hint, requestCode);
    }
}
