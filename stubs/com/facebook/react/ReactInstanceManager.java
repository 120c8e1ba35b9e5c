/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react;

import com.facebook.react.devsupport.DevSupportManager;

/** Runs a page's JS; here it hands the developer's reload to the container that made it. */
public class ReactInstanceManager {
    private final DevSupportManager devSupportManager;

    public ReactInstanceManager(Runnable reload) {
        devSupportManager = new DevSupportManager(reload);
    }

    public DevSupportManager getDevSupportManager() {
        return devSupportManager;
    }
}
