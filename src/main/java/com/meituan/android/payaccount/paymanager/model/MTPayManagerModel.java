/*
 * Gives a screen layer one object for pay-setting data, from two sources. The fetch, query and
 * disable methods each forward their arguments unchanged to a PayAccountRetrofitService call,
 * passing callback and requestCode with the service class. They return nothing, so the callback is
 * the caller's only route to the outcome. loadPayManagerInfo and savePayManagerInfo read and write
 * a cached PayPassResponse through a PayManagerInfoStorage kept in the storage field. A load
 * normally comes first and sets that field, and a later save reuses it.
 */
package com.meituan.android.payaccount.paymanager.model;

import android.app.Application;

import com.meituan.android.payaccount.paymanager.bean.PayManagerInfoStorage;
import com.meituan.android.payaccount.paymanager.bean.PayPassResponse;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTPayManagerModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by loadPayManagerInfo, or lazily by savePayManagerInfo when no load has run yet; null
     * until one of them runs.
     */
    public PayManagerInfoStorage storage;

    public void fetchMTPaySettingInfo(String appId, String signToken, String token, String signInfo, String ut, IRequestCallback callback, int requestCode) {
        Object[] objArr = new Object[]{appId, signToken, token, signInfo, ut, callback, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect = MTPayManagerModel.changeQuickRedirect;
        // Each method opens with this guard: when PatchProxy.isSupport accepts the arguments,
        // accessDispatch runs instead and the request below is never sent.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6f44f576611b1173e5cca169295732a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6f44f576611b1173e5cca169295732a2");
            return;
        }
        // All five credential strings are passed through in the same order and without checks, so
        // null or empty values reach the service call as they are.
        PayRetrofit.a().a(PayAccountRetrofitService.class, callback, requestCode).getMTPaySettingInfo(appId, signToken, token, signInfo, ut);
    }

    public void fetchFingerprintPayStatus(String ut, String appId, IRequestCallback callback, int requestCode) {
        Object[] objArr = new Object[]{ut, appId, callback, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect = MTPayManagerModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "99da40a66e2ba4fc947812f5e3275f6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "99da40a66e2ba4fc947812f5e3275f6f");
            return;
        }
        // Sends the same getFingerprintPayStatus request as queryFingerprintPayStatus below, with
        // ut first and appId second.
        PayRetrofit.a().a(PayAccountRetrofitService.class, callback, requestCode).getFingerprintPayStatus(ut, appId);
    }

    public void queryFingerprintPayStatus(String ut, String appId, IRequestCallback callback, int requestCode) {
        Object[] objArr = new Object[]{ut, appId, callback, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect = MTPayManagerModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "eb784367d658d438039dea2c96df44bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "eb784367d658d438039dea2c96df44bd");
            return;
        }
        PayRetrofit.a().a(PayAccountRetrofitService.class, callback, requestCode).getFingerprintPayStatus(ut, appId);
    }

    public void disableFingerprintPay(String ut, IRequestCallback callback, int requestCode) {
        Object[] objArr = new Object[]{ut, callback, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect = MTPayManagerModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "66deeab88c93a749f656a9bb049c8603", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "66deeab88c93a749f656a9bb049c8603");
            return;
        }
        // Only ut is sent for this request, unlike the status calls, which also take appId.
        PayRetrofit.a().a(PayAccountRetrofitService.class, callback, requestCode).closeFingerprintPay(ut);
    }

    public void fetchPreSetNoPassPayPageTip(IRequestCallback callback, int requestCode) {
        Object[] objArr = new Object[]{callback, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect = MTPayManagerModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aec7f71e7bbfc6490ffe8eaa54f530de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aec7f71e7bbfc6490ffe8eaa54f530de");
            return;
        }
        // Takes no request parameters; only the callback and requestCode go along.
        PayRetrofit.a().a(PayAccountRetrofitService.class, callback, requestCode).getPreSetNoPassPayPageTip();
    }

    public PayPassResponse loadPayManagerInfo(Application application) {
        Object[] objArr = new Object[]{application};
        ChangeQuickRedirect changeQuickRedirect = MTPayManagerModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c6c02989a5b29356fa9b288b056e4f10", 4611686018427387904L)) {
            return (PayPassResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c6c02989a5b29356fa9b288b056e4f10");
        }
        // The cache path is the string form of the application cache directory plus a fixed
        // suffix. A cache dir of /x/cache gives /x/cache/pay_pass_Info.
        String cacheDir = application.getCacheDir() + "/pay_pass_Info";
        this.storage = PayManagerInfoStorage.getInstance(application, cacheDir);
        // setCacheDir is called after getInstance with the same path, so the storage points at
        // this directory whatever state getInstance returned.
        this.storage.setCacheDir(cacheDir);
        return this.storage.getPayManagerInfo();
    }

    public void savePayManagerInfo(Application application, PayPassResponse payPassResponse) {
        Object[] objArr = new Object[]{application, payPassResponse};
        ChangeQuickRedirect changeQuickRedirect = MTPayManagerModel.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2d5b8e29c04ff85ccbc12d3e0008d03b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2d5b8e29c04ff85ccbc12d3e0008d03b");
            return;
        }
        // The fallback builds the same path as loadPayManagerInfo, but unlike that method it does
        // not call setCacheDir.
        if (this.storage == null) {
            this.storage = PayManagerInfoStorage.getInstance(application, application.getCacheDir() + "/pay_pass_Info");
        }
        // Writes through whichever storage is current; the application is handed on along with the
        // response.
        this.storage.updatePayManagerInfo(application, payPassResponse);
    }
}
