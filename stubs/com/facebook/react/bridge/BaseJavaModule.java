/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react.bridge;

/** A native module written in Java; its @ReactMethod methods are what JS calls. */
public abstract class BaseJavaModule implements NativeModule {
}
