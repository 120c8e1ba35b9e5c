/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** The JS engine of one React instance; it keeps the bundles that it has loaded. */
public class CatalystInstanceImpl implements CatalystInstance {
    private final List<JSBundleLoader> mJSBundleHasLoaded = new ArrayList<>();

    public void loadScript(JSBundleLoader loader) {
        mJSBundleHasLoaded.add(loader);
    }
}
