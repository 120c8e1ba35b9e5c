/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react.bridge;

/** A native object that JS calls by its name. */
public interface NativeModule {
    String getName();
}
