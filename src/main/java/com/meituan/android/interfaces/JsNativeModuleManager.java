/*
 * Lookup contract that resolves an incoming JS message to the native command that should handle
 * it.
 */
package com.meituan.android.interfaces;

public interface JsNativeModuleManager  {

    /**
     * 根据message查找command
     */
    JsNativeCommand findCommand(JsMessage message);

}
