package com.meituan.banma.paotui.mrn.mrndowngrade;

import android.net.Uri;

/**
 * What the business side tells the MRN downgrade mechanism. Each method has the value that
 * MrnDowngradeManager uses while no control is set, so an implementation overrides only what it
 * knows.
 */
public interface MrnDowngradeControl {
    default boolean isMrnInitialized() { return false; }
    default String getAreaId() { return ""; }
    default String getCityId() { return ""; }
    default String getWmCityId() { return ""; }
    default String getUserId() { return ""; }
    default String getUserName() { return ""; }
    default String getAccountType() { return ""; }
    default String getAccountId() { return ""; }
    default String getUuid() { return ""; }
    default String getParam(String key) { return ""; }
    default String getMaintainUrl() { return ""; }
    default String getDefaultDowngradeUrl() { return ""; }
    default int getAppType() { return 0; }
    default String getClassNameFromUri(String url) { return null; }
    default Uri getDowngradeUri(Uri uri, String url) { return uri; }
    default Uri appendParam(Uri uri, String downgradeUrl) { return uri; }
    default boolean isNativeAllowed() { return true; }
}
