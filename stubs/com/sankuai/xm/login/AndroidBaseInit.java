// Stand-in for the IM SDK's Android module base (an IM provider's SDK that no registry serves): a
// module with its start-up level.
package com.sankuai.xm.login;

import com.sankuai.xm.base.init.BaseInit;

public class AndroidBaseInit extends BaseInit {
    public final int level;

    public AndroidBaseInit(int level) {
        this.level = level;
    }
}
