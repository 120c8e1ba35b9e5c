// Stand-in for the IM SDK's start-up statistics (an IM provider's SDK that no registry serves): counts the connects, and those of the last user.
package com.sankuai.xm.base.init;

import java.util.concurrent.atomic.AtomicInteger;

public final class ImStartupStatistic {
    public static final AtomicInteger CONNECTS = new AtomicInteger();
    public static final AtomicInteger SELF_CONNECTS = new AtomicInteger();

    private ImStartupStatistic() {
    }

    public static void recordConnect(boolean isSelfUid) {
        CONNECTS.incrementAndGet();
        if (isSelfUid) {
            SELF_CONNECTS.incrementAndGet();
        }
    }
}
