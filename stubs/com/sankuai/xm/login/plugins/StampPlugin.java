// Stand-in for the IM SDK's server-time plugin (an IM provider's SDK that no registry serves): the time stamp of each user, here the local clock of the last refresh.
package com.sankuai.xm.login.plugins;

public class StampPlugin {
    private volatile long stamp = System.currentTimeMillis();

    public long getStamp(long uid) {
        return stamp;
    }

    public void refresh() {
        stamp = System.currentTimeMillis();
    }
}
