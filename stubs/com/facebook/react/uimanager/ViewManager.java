/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react.uimanager;

import com.facebook.react.bridge.BaseJavaModule;

/** Makes the native views of one JS component type. */
public abstract class ViewManager extends BaseJavaModule {
}
