/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react.bridge;

import java.util.Map;

/** A native module written in Java; its @ReactMethod methods are what JS calls. */
public abstract class BaseJavaModule implements NativeModule {
    /** Values that JS reads once when the module is set up; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }

    /** Called when the React instance that holds the module goes away. */
    public void onCatalystInstanceDestroy() {
    }
}
