/*
 * Supplies the map component with its extras: a LocationSource created for a given string, no
 * file, and a map SDK key read from the current activity's manifest meta-data under
 * "MeituanMapSDK". The map-setup callback a(String, Context, MTMap) does nothing. The two methods
 * with a real body first ask PatchProxy whether a patch handles the call, and if so they return
 * the dispatched result instead of running the body.
 */
package com.meituan.banma.paotui.mrn;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.android.mrn.component.map.MRNMapExtraProvider2;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.LocationSource;

import java.io.File;

public class ErrandMRNMapExtraProvider implements MRNMapExtraProvider2 {
    /**
     * Static patch hook passed to both PatchProxy checks in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.mrn.component.map.MRNMapExtraProvider2
    public void a(String str, Context context, MTMap mTMap) {
    }

    @Override // com.meituan.android.mrn.component.map.MRNMapExtraProvider2
    public LocationSource a(String str) {
        Object[] objArr = {str};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11145449)) {
            return (LocationSource) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11145449);
        }
        // A new ErrandLocationSource is built on every call, so two calls with the same string get
        // two separate sources.
        return new ErrandLocationSource(str);
    }

    @Override // com.meituan.android.mrn.component.map.MRNMapExtraProvider2
    public File a() {
        // No file is supplied; callers always get null.
        return null;
    }

    @Override // com.meituan.android.mrn.component.map.MRNMapExtraProvider2
    public String b() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13798805)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13798805);
        }
        // The empty default is what callers get when there is no context or no current activity,
        // or when the lookup throws, for example NameNotFoundException for an unknown component.
        String mapSdkKey = "";
        try {
            Context context = ApplicationContext.getContext();
            Activity currentActivity = ApplicationContext.getCurrentActivity();
            if (context != null && currentActivity != null) {
                // Without GET_META_DATA metaData is null. The value
                // comes from the current activity's meta-data, and a missing key yields null, not
                // "".
                mapSdkKey = context.getPackageManager().getActivityInfo(currentActivity.getComponentName(), PackageManager.GET_META_DATA).metaData.getString("MeituanMapSDK");
            }
        } catch (Exception e) {
            // Failures are only logged; the caller still receives whatever mapSdkKey held when the
            // exception was thrown.
            LogUtils.errorObject("MeituanMapSDK", e);
        }
        return mapSdkKey;
    }
}
