/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react.bridge;

/** The JS engine of one React instance. */
public interface CatalystInstance {
}
