/* Stand-in for the NV network SDK's tunnel frame types (not served): a received frame's type and
 * payload. */
package com.dianping.nvnetwork.tunnel;

public final class Encrypt {
    private Encrypt() {
    }

    public static class SecureProtocolData {
        public int flag;
        public byte[] array;
    }
}
