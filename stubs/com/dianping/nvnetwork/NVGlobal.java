// Stand-in for the long-connection network SDK's global state, which these machines lack: it is
// never initialised, so callers keep to plain HTTP.
package com.dianping.nvnetwork;

public class NVGlobal {
    public static boolean isInit() {
        return false;
    }
}
