/*
 * Supplies the MRN downgrade mechanism with app-specific values and routing: the initialization
 * flag from MrnInit, the area, city and user values read from AppPrefs, a fixed maintenance url
 * and an app type. When a page falls back, getDowngradeUri builds the target uri by merging the
 * caller's query parameters into the downgrade url, and getClassNameFromUri picks the activity
 * that handles such a url. Web urls go to the H5 container, and other urls are resolved through
 * the package manager within this app only. Most methods first give PatchProxy a chance to
 * intercept the call through the static changeQuickRedirect field.
 */
package com.meituan.banma.paotui.mrn;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.banma.errand.common.ui.CommonDowngradeActivity;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeControl;
import com.meituan.banma.paotui.ui.H5OpenWebViewActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrandMrnDowngradeControl implements MrnDowngradeControl {
    /**
     * Read by each PatchProxy check below; when isSupport is true for a method's id, the result of
     * accessDispatch is returned instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeControl
    public boolean isMrnInitialized() {
        // Reads the shared static flag directly, without any intercept check.
        return MrnInit.initialized;
    }

    @Override // com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeControl
    public String getAreaId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnDowngradeControl.changeQuickRedirect;
        // String.valueOf converts whatever AppPrefs returns into text, so this and the other id
        // getters never return a null reference.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5938279) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5938279) : String.valueOf(AppPrefs.getAreaId());
    }

    @Override // com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeControl
    public String getCityId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnDowngradeControl.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8491789) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8491789) : String.valueOf(AppPrefs.getCityIdJarvis());
    }

    @Override // com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeControl
    public String getUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnDowngradeControl.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14492434) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14492434) : String.valueOf(AppPrefs.getUserId());
    }

    @Override // com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeControl
    public String getUserName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnDowngradeControl.changeQuickRedirect;
        // Unlike the id getters, the login name is returned as stored, with no conversion, so it
        // can be null.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7487451) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7487451) : AppPrefs.getLoginName();
    }

    @Override // com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeControl
    public String getMaintainUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnDowngradeControl.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8056525) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8056525) : "ipaotui://www.meituan.com/maintain";
    }

    @Override // com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeControl
    public int getAppType() {
        return 12;
    }

    /**
     * Resolves the activity class that handles the given downgrade url; web urls open in the H5 container.
     */
    @Override // com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeControl
    public String getClassNameFromUri(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnDowngradeControl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6486584)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6486584);
        }
        // A null or empty url yields "" rather than any class name.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Only the exact lowercase prefixes "http:" and "https:" count as web urls, so a url
        // starting with "HTTP:" takes the resolve path instead.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // Restricting the intent to this app's package means only the app's own activities
                // can match.
                intent.setPackage(ApplicationContext.getContext().getPackageName());
                // resolveActivity returns null when nothing matches; the resulting exception is
                // caught below, so an unknown scheme ends on CommonDowngradeActivity.
                return ApplicationContext.getContext().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            } catch (Exception e) {
                LogUtils.error("ErrandMrnDowngradeControl", "get class name from uri failed ", e);
                return CommonDowngradeActivity.class.getName();
            }
        } else {
            return H5OpenWebViewActivity.class.getName();
        }
    }

    /**
     * Copies the original query parameters missing from the downgrade url into it; web urls are wrapped in the web page route.
     */
    @Override // com.meituan.banma.paotui.mrn.mrndowngrade.MrnDowngradeControl
    public Uri getDowngradeUri(Uri uri, String downgradeUrl) {
        Object[] objArr = {uri, downgradeUrl};
        ChangeQuickRedirect changeQuickRedirect = ErrandMrnDowngradeControl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1035207)) {
            return (Uri) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1035207);
        }
        // A null source uri or an empty downgrade url leaves the original uri unchanged.
        if (uri == null || TextUtils.isEmpty(downgradeUrl)) {
            return uri;
        }
        try {
            Uri parse = Uri.parse(downgradeUrl);
            Uri.Builder buildUpon = parse.buildUpon();
            for (String name : uri.getQueryParameterNames()) {
                if (parse.getQueryParameter(name) == null) {
                    buildUpon.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }
            if (downgradeUrl.startsWith("http:") || downgradeUrl.startsWith("https:")) {
                buildUpon = Uri.parse("ipaotui://www.meituan.com/web").buildUpon().appendQueryParameter("url", buildUpon.toString());
            }
            return buildUpon.build();
        } catch (Exception e) {
            LogUtils.error("ErrandMrnDowngradeControl", "getDowngradeUri failed", e);
            return uri;
        }
    }
}
