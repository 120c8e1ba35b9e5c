// Stand-in for the IM SDK's connection manager (an IM provider's SDK that no registry serves).
package com.sankuai.xm.login.manager;

import com.sankuai.xm.im.IMClient;

public class ConnectionManager {
    public boolean isConnected() {
        return IMClient.getInstance().isConnected();
    }
}
