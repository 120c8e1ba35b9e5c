/*
 * Declares accessors for an app key and an integer app id.
 */
package com.meituan.epassport.base.sso;

public interface ISSOParams {
    String getAppKey();
    int getAppId();
}
