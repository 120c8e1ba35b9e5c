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
    /** The class that opens a downgrade url; the app's control answers it as getClassNameFromUri. */
    default String getParam(String key) { String name = getClassNameFromUri(key); return name == null ? "" : name; }
    default String getMaintainUrl() { return ""; }
    default String getDefaultDowngradeUrl() { return ""; }
    default int getAppType() { return 0; }
    default String getClassNameFromUri(String url) { return null; }
    default Uri getDowngradeUri(Uri uri, String url) { return uri; }
    /** The launch's data for the downgrade url; the app's control answers it as getDowngradeUri. */
    default Uri appendParam(Uri uri, String downgradeUrl) { return getDowngradeUri(uri, downgradeUrl); }
    default boolean isNativeAllowed() { return true; }
}
