/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.DevSupportManager;

/** Runs a page's JS; here it hands the developer's reload to the container that made it. */
public class ReactInstanceManager {
    private final DevSupportManager devSupportManager;
    private ReactContext currentReactContext;

    public ReactInstanceManager(Runnable reload) {
        devSupportManager = new DevSupportManager(reload);
    }

    public DevSupportManager getDevSupportManager() {
        return devSupportManager;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void setCurrentReactContext(ReactContext context) {
        currentReactContext = context;
    }

    /** With developer support on, offers a reload on the page's activity. */
    public void showDevOptionsDialog() {
        Activity activity = currentReactContext == null ? null : currentReactContext.getCurrentActivity();
        if (activity != null && devSupportManager.getDevSupportEnabled()) {
            new AlertDialog.Builder(activity).setItems(new String[]{"Reload"},
                    (dialog, which) -> devSupportManager.handleReloadJS()).show();
        }
    }
}
