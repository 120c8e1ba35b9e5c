/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react.bridge;

/** A JS function handed to a native method, called back with its arguments. */
public interface Callback {
    void invoke(Object... args);
}
