/*
 * Request builder that reports the app's clock together with an NTP reading to
 * client/checkAppTime. Callers chain the four setters in any order. getParams then copies the
 * fields into the request parameter map after the base parameters. No setter is required, so any
 * field left unset is sent with its default value.
 */
package com.meituan.banma.base.net.time.request;

import com.meituan.banma.base.net.engine.BaseBanmaRequestBuilder;
import com.meituan.banma.base.net.engine.BaseBanmaResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class CheckAppTimeRequestBuilder extends BaseBanmaRequestBuilder<BaseBanmaResponse> {
    public static final String RELATIVE_URL = "client/checkAppTime";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are public, mutable fields. Until set, the longs stay 0 and the strings stay null.
     */
    public long appTime;
    public String ntpDomain;
    public String ntpIp;
    public long ntpTime;

    /**
     * Returns this so calls can be chained, e.g. setAppTime(a).setNtpTime(n).setNtpDomain(d).
     */
    public CheckAppTimeRequestBuilder setAppTime(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66893eeccd056dbda8e13a65ddcc12c7", 4611686018427387904L)) {
            return (CheckAppTimeRequestBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66893eeccd056dbda8e13a65ddcc12c7");
        }
        this.appTime = j;
        return this;
    }

    public CheckAppTimeRequestBuilder setNtpTime(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f3da9108e53795b83e83b9007186883", 4611686018427387904L)) {
            return (CheckAppTimeRequestBuilder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f3da9108e53795b83e83b9007186883");
        }
        this.ntpTime = j;
        return this;
    }

    /**
     * Unlike the two long setters, the string setters have no patch redirect check.
     */
    public CheckAppTimeRequestBuilder setNtpDomain(String str) {
        this.ntpDomain = str;
        return this;
    }

    public CheckAppTimeRequestBuilder setNtpIp(String str) {
        this.ntpIp = str;
        return this;
    }

    @Override
    public void getParams(Map map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff9b1a19f70d9eef083f5300ae9b2a29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff9b1a19f70d9eef083f5300ae9b2a29");
            return;
        }
        // The base parameters go in first. Because Map.put replaces entries, a base entry with one
        // of the names below would be overwritten.
        super.getParams(map);
        // Longs are sent as decimal strings, e.g. an appTime of 1500 becomes "1500", and an unset
        // field becomes "0".
        map.put("appTime", String.valueOf(this.appTime));
        map.put("ntpTime", String.valueOf(this.ntpTime));
        // The strings go in unconverted. If their setters were never called, the map receives null
        // values.
        map.put("ntpDomain", this.ntpDomain);
        map.put("ntpIp", this.ntpIp);
        // This flag is sent as the string "1" on every request built here.
        map.put("isGetNtpTime", String.valueOf(1));
    }

    @Override
    public String getPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns RELATIVE_URL unless a patch redirect supplies another path.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db9604891e95e22d610f14d8e3453013", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db9604891e95e22d610f14d8e3453013") : RELATIVE_URL;
    }
}
