/*
 * Holds state shared across the account screens in one enum instance: the business init
 * parameters, set once through an AtomicReference, and plain fields for the login, sign-up,
 * forgot, bind-phone and back-pressed callbacks plus the bind state. initAccountParams must run
 * before getAccountParams, isERP or isServicePhone, which throw otherwise. Callbacks are stored by
 * their init methods and read back by their getters. The reset methods drop a callback only when
 * they are given a null or finishing screen.
 */
package com.meituan.epassport.constants;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import com.meituan.epassport.base.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 全局数据(单例)对象
 */
public enum AccountGlobal {

    /**
     * The single constant makes INSTANCE the one shared holder, so every screen that reads it sees
     * the same params and callbacks.
     */
    INSTANCE;

    //初始化参数对象
    public AtomicReference<BizInitParams> mAccountParamsAr = new AtomicReference<>();

    private static final String TAG = "AccountGlobal";

    /**
     * When this is set and PatchProxy.isSupport accepts a call, the checked methods below return
     * PatchProxy.accessDispatch's result and skip their own body; methods without the check always
     * run their body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 接入业务信息进行初始化配置
     *
     * @param params 初始化参数
     */
    public void initAccountParams(final BizInitParams params) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 3037)) {
            PatchProxy.accessDispatchVoid(new Object[]{params}, this, changeQuickRedirect, false, 3037);
        } else {
            // compareAndSet keeps only the first params: a later call leaves the stored value in
            // place and just logs it. A null argument while still unset succeeds without a log and
            // leaves the reference null, so getAccountParams still throws.
            if (!mAccountParamsAr.compareAndSet(null, params)) {
                EpassportPrint.printLog(TAG, "BizInitParams has already initialized: " + mAccountParamsAr.get());
            }
        }
    }

    /**
     * 获取业务信息配置
     *
     * @return 初始化参数
     */
    public BizInitParams getAccountParams() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3038)) {
            return (BizInitParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3038);
        }
        // Reading before initAccountParams fails fast with a RuntimeException rather than
        // returning null; isERP and isServicePhone inherit this through their call.
        if (mAccountParamsAr.get() == null) {
            throw new RuntimeException("You must call initAccountParams first!!");
        }
        return mAccountParamsAr.get();
    }

    /**
     * 判断是否为ERP接入
     */
    public boolean isERP() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3039)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3039);
        }
        return getAccountParams().getAccountType() == 1;
    }

    /**
     * 服务端获取手机号
     */
    public boolean isServicePhone() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3040)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3040);
        }
        return getAccountParams().getBizServicePhone() != null;
    }

    /**
     * A plain field: the last initLoginCallback wins, and the callback stays set until reset
     * clears it.
     */
    public EPassportSDK.ILoginCallback mLoginCallback;

    public void initLoginCallback(EPassportSDK.ILoginCallback callback) {
        mLoginCallback = callback;
    }

    public EPassportSDK.ILoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    /**
     * 页面为空或正在结束时清除登录回调
     *
     * @param activity 当前页面
     */
    public void reset(FragmentActivity activity) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 3041)) {
            PatchProxy.accessDispatchVoid(new Object[]{activity}, this, changeQuickRedirect, false, 3041);
            return;
        }
        // A live activity keeps the callback; only a null or finishing one clears it, so calling
        // reset from a screen that is not closing changes nothing.
        if (activity == null || activity.isFinishing()) {
            mLoginCallback = null;
        }
    }

    public EPassportSDK.ISignUpCallback mSignUpCallback;
    public EPassportSDK.IForgotCallback mIForgotCallback;
    public EPassportSDK.IBindPhoneCallback mBindPhoneCallback;
    public EPassportSDK.IBackPressedCallback mBackPressedCallback;
    /** The account's bind state, read by the bind screens and handed to their callbacks. */
    public BizInfoResult mBindPhoneData;

    public void initSignUpCallback(EPassportSDK.ISignUpCallback callback) {
        mSignUpCallback = callback;
    }

    public EPassportSDK.ISignUpCallback getSignUpCallback() {
        return mSignUpCallback;
    }

    /** Like reset: the sign-up callback goes with the screen that is closing. */
    public void resetSignUpCallback(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            mSignUpCallback = null;
        }
    }

    /** Like resetSignUpCallback, for the bind-phone callback. */
    public void resetBindPhoneCallback(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            mBindPhoneCallback = null;
        }
    }

    public void initBindPhoneCallback(EPassportSDK.IBindPhoneCallback callback) {
        mBindPhoneCallback = callback;
    }

    public EPassportSDK.IBindPhoneCallback getBindPhoneCallback() {
        return mBindPhoneCallback;
    }

    public void initBackPressedCallback(EPassportSDK.IBackPressedCallback callback) {
        mBackPressedCallback = callback;
    }

    public EPassportSDK.IBackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }

    /**
     * Stored as given. None of the reset methods clears it, so the value lasts until the next
     * setBindPhoneData.
     */
    public void setBindPhoneData(BizInfoResult data) {
        mBindPhoneData = data;
    }

    public BizInfoResult getBindPhoneData() {
        return mBindPhoneData;
    }

}
