/*
 * Wraps carrier one-click login behind one client. The Builder checks context, appId and appKey,
 * then calls the full constructor, which stores the settings and picks a carrier manager.
 * selectManager sets up AuthnHelper and reads the carrier code from getOperator. For "1" it builds
 * a CmccManager, for "2" a CuccManager or CuccManagerV2 (chosen by unicomV2Enabled), and for "3" a
 * ChinateleManager. preLogin and login then pass appKey, appId and the callback to that manager.
 * Most methods first let PatchProxy take over the call when it reports support for that method.
 */
package com.meituan.umc.library;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.e.j;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.callback.IPreLoginCallback;
import com.meituan.umc.library.manager.ChinateleManager;
import com.meituan.umc.library.manager.CmccManager;
import com.meituan.umc.library.manager.CuccManager;
import com.meituan.umc.library.manager.CuccManagerV2;
import com.meituan.umc.library.manager.IMobileManager;
import com.unicom.xiaowo.account.shield.UniAccountHelper;
import com.ztuni.Ztuni;

/**
 * UMC客户端：统一封装一键登录操作
 */
public final class UmcClient {
    /**
     * Each guard hands this static field to PatchProxy; when isSupport returns true,
     * accessDispatch runs in place of the method and the body below the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public String appId;
    public String appKey;
    public int timeout;
    public boolean debug;
    public boolean unicomV2Enabled;
    public AuthnHelper authnHelper;
    /**
     * Stays null when the carrier code is not "1", "2" or "3", or when the no-argument constructor
     * is used; preLogin and login then do nothing and never invoke their callback.
     */
    public IMobileManager mobileManager;

    /**
     * Leaves every field at its default, so mobileManager is null and this client never sends a
     * request.
     */
    public UmcClient() {}

    public UmcClient(Context context, String appId, String appKey,
                      int overTime, boolean logEnable, boolean unicomV2Enabled) {
        if (PatchProxy.isSupport(new Object[]{context, appId, appKey, overTime,
                        new Byte(logEnable ? (byte) 1 : (byte) 0), new Byte(unicomV2Enabled ? (byte) 1 : (byte) 0)},
                        this, changeQuickRedirect, 8595715)) {
            PatchProxy.accessDispatch(new Object[]{context, appId, appKey, overTime,
                            new Byte(logEnable ? (byte) 1 : (byte) 0), new Byte(unicomV2Enabled ? (byte) 1 : (byte) 0)},
                    this, changeQuickRedirect, 8595715);
            return;
        }
        // The fields must be assigned before selectManager, because it and the create methods read
        // context, appId, appKey, timeout, debug and unicomV2Enabled.
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.timeout = overTime;
        this.debug = logEnable;
        this.unicomV2Enabled = unicomV2Enabled;
        selectManager();
    }

    /**
     * 判断运营商
     */
    private void selectManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4391451)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4391451);
            return;
        }
        // A failure here is only printed, and only when debug is on; setup continues so that a
        // manager can still be chosen.
        try {
            authnHelper = AuthnHelper.a(context);
            AuthnHelper.a(debug);
            authnHelper.a((long) timeout);
        } catch (Exception e) {
            if (debug) {
                System.out.println("UmcClient->" + e.getMessage());
            }
        }
        // getOperator also obtains authnHelper if the try block above left it null. Example: "2"
        // with unicomV2Enabled true selects CuccManagerV2; "-1" matches no case and leaves
        // mobileManager null.
        String operator = getOperator(context);
        switch (operator) {
            case "1":
                createCmccManager();
                break;
            case "2":
                if (unicomV2Enabled) {
                    createCuccManagerV2();
                } else {
                    createCuccManager();
                }
                break;
            case "3":
                createChinatelecomManager();
                break;
        }
    }

    /**
     * 创建移动管理器
     */
    private void createCmccManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15347848)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15347848);
            return;
        }
        // Shares the authnHelper that selectManager configured with the debug flag and timeout.
        mobileManager = new CmccManager(context, authnHelper, debug);
    }

    /**
     * 创建电信管理器
     */
    private void createChinatelecomManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8516657)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8516657);
            return;
        }
        // If getInstance, init or the CtSetting constructor throws, ctAuth or ctSetting can stay
        // null, but the manager is still built; ChinateleManager sends nothing while ctAuth is
        // null.
        CtAuth ctAuth = null;
        CtSetting ctSetting = null;
        try {
            ctAuth = CtAuth.getInstance();
            ctAuth.init(context, appId, appKey, null);
            ctSetting = new CtSetting();
        } catch (Exception e) {
            if (debug) {
                System.out.println("UmcClient->" + e.getMessage());
            }
        }
        mobileManager = new ChinateleManager(ctAuth, ctSetting);
    }

    /**
     * 创建联通管理器-SDK版
     **/
    private void createCuccManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1749553)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1749553);
            return;
        }
        // If getInstance throws, helper stays null and CuccManager still receives it; if only init
        // throws, it receives an instance whose init failed.
        UniAccountHelper helper = null;
        //初始化
        try {
            helper = UniAccountHelper.getInstance();
            helper.init(context, appId, appKey);
        } catch (Exception e) {
            if (debug) {
                System.out.println("UmcClient->" + e.getMessage());
            }
        }
        mobileManager = new CuccManager(context, helper, debug);
    }

    /**
     * 创建联通管理器-云端版
     **/
    private void createCuccManagerV2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10898034)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10898034);
            return;
        }
        //初始化
        try {
            // Setup here goes through a static call, and CuccManagerV2 receives only context and
            // debug, not appId or appKey.
            Ztuni.a(context, appId, appKey);
        } catch (Exception e) {
            if (debug) {
                System.out.println("UmcClient->" + e.getMessage());
            }
        }
        mobileManager = new CuccManagerV2(context, debug);
    }


    /**
     * @param enabled cucc云端版本时使用: 是否开启接口调用日志
     */
    public void setCuccV2Flag(boolean enabled){
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1598730)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 1598730);
            return;
        }
        // Has no effect for any other manager or when mobileManager is null, so it only matters
        // after construction chose the cloud Unicom path.
        if (mobileManager instanceof CuccManagerV2){
            ((CuccManagerV2)mobileManager).setLogEnabled(enabled);
        }
    }

    /**
     * 预登录 请求手机号
     *
     * @param callback 回调接口
     */
    public void preLogin(IPreLoginCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 4902199)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 4902199);
            return;
        }
        if (mobileManager != null) {
            // The key comes before the id here, and login passes them in the same order.
            mobileManager.preLogin(appKey, appId, callback);
        }
    }

    /**
     * 登录 请求运营商授权码
     *
     * @param callback 回调接口
     */
    public void login(ILoginCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 6777179)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 6777179);
            return;
        }
        if (mobileManager != null) {
            mobileManager.login(appKey, appId, callback);
        }
    }

    /**
     * 获取 SIM卡的运营商
     *
     * @param context 上下文
     * @return 1代表移动、2联通、3电信,-1未知(同步操作)
     */
    public String getOperator(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 5789859)) {
            // When patched, the dispatched value is returned as the carrier code and none of the
            // lookup below runs.
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 5789859);
        }
        // "-1" is returned for a null context and is kept as the fallback when the lookup throws;
        // every Throwable is caught, so this method does not throw.
        String manager = "-1";
        if (context == null) {
            return manager;
        }
        try {
            // Obtains authnHelper if it is still null, so a direct call to getOperator also goes
            // through AuthnHelper.a before the lookup.
            if (authnHelper == null) {
                authnHelper = AuthnHelper.a(context);
            }
            manager = j.a().a((String) null);
        } catch (Throwable e) {
            if (debug) {
                System.out.println("UmcClient->" + e.getMessage());
            }
            // This line and the result print below run whether or not debug is on.
            System.out.println("getOperator error");
        }
        System.out.println("getOperator : " + manager);
        return manager;
    }


    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public String appKey;
        public String appId;
        public int timeout;
        public boolean debug;
        public boolean unicomV2Enabled;

        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7773846)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7773846);
                return;
            }
            // Defaults are no context or credentials, a timeout of 10 * 1000 = 10000, logging off,
            // and the Unicom SDK path rather than the cloud path.
            context = null;
            appKey = null;
            appId = null;
            timeout = 10 * 1000;
            debug = false;
            unicomV2Enabled = false;
        }

        /**
         * The setters only store values and return this for chaining; nothing is checked until
         * build.
         */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * 开启/关闭联通V2版本(云端版)
         * @param enable true-使用联通Ztuni(云端版), false-使用联通accountSDK版本
         */
        public Builder unicomV2Enabled(boolean enable){
            this.unicomV2Enabled = enable;
            return this;
        }

        public UmcClient build() {
            // When patched, the dispatched client is returned and the checks below are skipped.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15795700)) {
                return (UmcClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15795700);
            }
            // Checks run in the order context, appId, appKey, and the first one that fails throws
            // IllegalArgumentException; TextUtils.isEmpty also treats null as empty, and timeout
            // is not checked.
            if (context == null) {
                throw new IllegalArgumentException("context is null,please call context(Context context);");
            }
            if (appId == null || TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("appId is null or empty,please call appId(String appId);");
            }
            if (appKey == null || TextUtils.isEmpty(appKey)) {
                throw new IllegalArgumentException("appKey is null or empty,please call appKey(String appKey);");
            }
            // Carrier selection happens inside this constructor call, so the client that build
            // returns already has its manager fixed.
            return new UmcClient(context, appId, appKey, timeout, debug, unicomV2Enabled);
        }
    }
}
