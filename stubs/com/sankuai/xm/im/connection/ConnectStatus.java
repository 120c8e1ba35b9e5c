// Stand-in for the IM SDK's connection states (an IM provider's SDK that no registry serves).
package com.sankuai.xm.im.connection;

public enum ConnectStatus {
    CONNECTED, DISCONNECTED
}
