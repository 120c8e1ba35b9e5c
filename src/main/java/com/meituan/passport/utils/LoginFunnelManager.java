package com.meituan.passport.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the steps of a login to the statistics, as a funnel: the third-party authorization, the
 * login request and its result (1: logged in, else the server's code), by login way and action.
 */
public class LoginFunnelManager {
    private static final LoginFunnelManager INSTANCE = new LoginFunnelManager();

    public static LoginFunnelManager getInstance() {
        return INSTANCE;
    }

    public void reportAuthorizeResult(Activity activity, int result, String loginWay) {
        report(activity, "b_login_funnel_authorize", loginWay, null, result);
    }

    public void reportLoginRequest(Activity activity, String loginWay, String action) {
        report(activity, "b_login_funnel_request", loginWay, action, null);
    }

    public void reportLoginResult(Activity activity, int result, String loginWay, String action) {
        report(activity, "b_login_funnel_result", loginWay, action, result);
    }

    public void reportOAuthFunnelResult(Activity activity, String loginWay, String action, int result) {
        report(activity, "b_login_funnel_oauth", loginWay, action, result);
    }

    /** The carrier login dialog's page (cid) and the way the page asked for it (type). */
    private String cid;
    private String pageType;

    public void setPageInfo(String cid, String type) {
        this.cid = cid;
        this.pageType = type;
    }

    /** A step of the carrier login (1: the server's answer) with its action (login, signup). */
    public void reportStep(Activity activity, int step, String operatorType, String action) {
        report(activity, "b_login_funnel_step", operatorType, action, step);
    }

    public void reportResult(Activity activity, String operatorType, String action) {
        report(activity, "b_login_funnel_result", operatorType, action, 1);
    }

    public void reportExtraResult(Activity activity, String operatorType, String action, int result) {
        report(activity, "b_login_funnel_extra_result", operatorType, action, result);
    }

    /** The carrier login dialog closed: 0 its close button, 1 cancelled, 2 the back key. */
    public void reportDismiss(Activity activity, int reason) {
        report(activity, "b_login_funnel_dismiss", cid, pageType, reason);
    }

    /** A tap on the login button, with the agreement ticked (1) or not (0). */
    public void reportLoginClick(Activity activity, boolean agreed, String label) {
        report(activity, "b_login_funnel_click", label, cid, agreed ? 1 : 0);
    }

    public void reportCheckboxClick(Activity activity, String checked, String label) {
        report(activity, "b_login_funnel_checkbox", label, checked, null);
    }

    /** The carrier login page's names of reportCheckboxClick and reportLoginClick. */
    public void recordCheckBoxClick(Activity activity, String checked, String label) {
        reportCheckboxClick(activity, checked, label);
    }

    public void recordLoginClick(Activity activity, boolean agreed, String label) {
        reportLoginClick(activity, agreed, label);
    }

    /** The agreement dialog of a carrier login page showed (agreed: the user agreed in it). */
    public void reportAgreementDialog(Activity activity, boolean agreed, String operatorCode) {
        report(activity, "b_login_funnel_agreement", operatorCode, cid, agreed ? 1 : 0);
    }

    /** The outer carrier page's names of reportCheckboxClick and recordPageResume. */
    public void reportAgreementCheck(Activity activity, String checked, String label) {
        reportCheckboxClick(activity, checked, label);
    }

    public void reportPageShow(Activity activity, int page, int operatorType) {
        recordPageResume(activity, page, operatorType);
    }

    /** A carrier login page showed again: page 1 the one-key login, with the carrier's type. */
    public void recordPageResume(Activity activity, int page, int operatorType) {
        report(activity, "b_login_funnel_page", String.valueOf(operatorType), null, page);
    }

    private static void report(Activity activity, String bid, String loginWay, String action, Integer result) {
        Map<String, Object> lab = new HashMap<>();
        lab.put("way", loginWay);
        if (action != null) {
            lab.put("action", action);
        }
        if (result != null) {
            lab.put("result", result);
        }
        StatisticsUtils.reportEvent(activity, bid, "c_login", lab);
    }
}
