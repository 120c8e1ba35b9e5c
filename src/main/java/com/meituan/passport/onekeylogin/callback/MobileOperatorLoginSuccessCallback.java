/*
 * Handles a successful one-tap carrier login for either a fragment caller or an activity caller.
 * Both onLoginSuccess overloads run the same sequence, but only while the caller is still usable.
 * First they derive a request code from the returned user and report the funnel step and result,
 * plus an extra result when the inherited reportExtraFunnel flag is set. Then they pass the user
 * to LoginUtils.handleLoginSuccess, record the login type and report login statistics. Last, they
 * report success to the monitor chosen by operatorType. The operatorType given at construction is
 * shared by every report in the sequence.
 */
package com.meituan.passport.onekeylogin.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.exception.skyeyemonitor.SkyEyeMonitorFactory;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaMobileMeituanLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaTeleMeituanLoginMonitor;
import com.meituan.passport.exception.skyeyemonitor.module.ChinaUnicomMeituanLoginMonitor;
import com.meituan.passport.mtui.login.LoginRecord;
import com.meituan.passport.pojo.User;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.LoginFunnelManager;
import com.meituan.passport.utils.LoginUtils;
import com.meituan.passport.utils.StatisticsForLogin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 运营商一键登录  登录成功回调
 */

public class MobileOperatorLoginSuccessCallback extends SuccessCallback<User> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Carrier key, set once in the constructor. reportOperatorLogin matches it against the
     * literals "china_mobile", "china_unicom" and "china_tele".
     */
    public String operatorType;  //登录运营商类型

    public MobileOperatorLoginSuccessCallback(Fragment callerFragment, String operatorType) {
        super(callerFragment);
        // When PatchProxy reports a patch for this constructor, the patch runs in its place and
        // operatorType is not assigned here.
        if (PatchProxy.isSupport(new Object[]{callerFragment, operatorType}, this, changeQuickRedirect, 2564567)) {
            PatchProxy.accessDispatch(new Object[]{callerFragment, operatorType}, this, changeQuickRedirect, 2564567);
            return;
        }
        this.operatorType = operatorType;
    }

    /**
     * 登录成功回调，Fragment场景
     *
     * @param data           返回的登录信息
     * @param callerFragment 登录调用者fragment
     */
    @Override
    public void onLoginSuccess(User data, Fragment callerFragment) {
        if (PatchProxy.isSupport(new Object[]{data, callerFragment}, this, changeQuickRedirect, 203651)) {
            PatchProxy.accessDispatch(new Object[]{data, callerFragment}, this, changeQuickRedirect, 203651);
            return;
        }
        // Nothing is reported or handled if the fragment is null or no longer added, because
        // getActivity() can then return null.
        if (callerFragment != null && callerFragment.isAdded()) {
            //数据埋点
            String requestCode;
            // Request code: a null user gives "-999", newreg == 1 gives "signup", and any other
            // user gives "login". For example, a user with newreg 0 is reported as "login".
            if (data == null){
                requestCode = "-999";
            } else if (data.newreg == 1) {
                requestCode = "signup";
            } else  {
                requestCode = "login";
            }
            // The step is reported as step 1 before the result, and both use the same operatorType
            // and request code.
            LoginFunnelManager.getInstance().reportStep(callerFragment.getActivity(), 1, operatorType, requestCode);
            LoginFunnelManager.getInstance().reportResult(callerFragment.getActivity(), operatorType, requestCode);
            if (reportExtraFunnel) {
                LoginFunnelManager.getInstance().reportExtraResult(callerFragment.getActivity(), operatorType, requestCode, 1);
            }

            // The user is forwarded even when it is null. The login type and statistics are
            // recorded only after this call returns.
            LoginUtils.handleLoginSuccess(data, callerFragment.getActivity(), 500, true);
            // The login type is stored through the application-wide context rather than the
            // caller, and it is set to CHINA_MOBILE for every operatorType.
            LoginRecord.getInstance(ContextSingleton.getContext()).setLoginType(LoginRecord.LoginType.CHINA_MOBILE);
            StatisticsForLogin.getInstance().reportLogin(callerFragment.getActivity());
            reportOperatorLogin(operatorType);
        }
    }

    /**
     * 登录成功回调，Activity场景
     *
     * @param data         返回的登录信息
     * @param callerActivity 登录调用者activity
     */
    @Override
    public void onLoginSuccess(User data, FragmentActivity callerActivity) {
        if (PatchProxy.isSupport(new Object[]{data, callerActivity}, this, changeQuickRedirect, 11078447)) {
            PatchProxy.accessDispatch(new Object[]{data, callerActivity}, this, changeQuickRedirect, 11078447);
            return;
        }
        // Same sequence as the fragment overload, but the guard here is a non-null activity that
        // is not finishing.
        if (callerActivity != null && !callerActivity.isFinishing()) {
            //数据埋点
            String requestCode;
            if (data == null){
                requestCode = "-999";
            } else if (data.newreg == 1) {
                requestCode = "signup";
            } else  {
                requestCode = "login";
            }
            LoginFunnelManager.getInstance().reportStep(callerActivity, 1, operatorType, requestCode);
            LoginFunnelManager.getInstance().reportResult(callerActivity, operatorType, requestCode);
            if (reportExtraFunnel) {
                LoginFunnelManager.getInstance().reportExtraResult(callerActivity, operatorType, requestCode, 1);
            }

            LoginUtils.handleLoginSuccess(data, callerActivity, 500, true);
            LoginRecord.getInstance(ContextSingleton.getContext()).setLoginType(LoginRecord.LoginType.CHINA_MOBILE);
            StatisticsForLogin.getInstance().reportLogin(callerActivity);
            reportOperatorLogin(operatorType);
        }
    }

    /**
     * 上报监控指标，运营商登录成功
     * @param operatorType  运营商类型
     */
    private void reportOperatorLogin(String operatorType) {
        if (PatchProxy.isSupport(new Object[]{operatorType}, this, changeQuickRedirect, 10031268)) {
            PatchProxy.accessDispatch(new Object[]{operatorType}, this, changeQuickRedirect, 10031268);
            return;
        }
        // Only the three literal keys produce a report, and any other value reports nothing. Each
        // branch casts the factory's monitor for its key to the matching type and reports success
        // with a null argument.
        switch (operatorType) {
            case "china_mobile"://中国移动
                ((ChinaMobileMeituanLoginMonitor) SkyEyeMonitorFactory.getInstance().getMonitor("chinamobile_meituan_login")).reportLoginSuccess(null);
                break;
            case "china_unicom"://中国联通
                ((ChinaUnicomMeituanLoginMonitor) SkyEyeMonitorFactory.getInstance().getMonitor("chinaunicom_meituan_login")).reportLoginSuccess(null);
                break;
            case "china_tele"://中国电信
                ((ChinaTeleMeituanLoginMonitor) SkyEyeMonitorFactory.getInstance().getMonitor("chinatelecom_meituan_login")).reportLoginSuccess(null);
                break;
        }
    }
}
