/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react.devsupport;

/** The developer tools of a page: reloading its JS. */
public class DevSupportManager {
    private final Runnable reload;

    public DevSupportManager(Runnable reload) {
        this.reload = reload;
    }

    public void handleReloadJS() {
        reload.run();
    }
}
