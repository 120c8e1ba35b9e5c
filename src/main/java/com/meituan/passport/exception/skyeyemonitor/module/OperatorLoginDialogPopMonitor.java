/*
 * Reports whether the operator login dialog popped up. A success goes to
 * SkyeyeCenter.reportSuccess and a failure goes to ExceptionReporter.reportException, both under
 * category "biz_passport" and event "pop_operator_login_dialog". Both paths build the same map
 * with pageCid and sourceType, and each is replaced by "-999" when empty or null. A failure adds a
 * nested error map and picks its report key from the code.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

import android.text.TextUtils;

import com.meituan.passport.exception.monitor.ExceptionReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.SkyeyeCenter;

import java.util.HashMap;

public class OperatorLoginDialogPopMonitor implements IPassportMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void reportDialogPopSuccess(String pageCid, String sourceType) {
        // When PatchProxy reports support for this call via changeQuickRedirect, it handles the
        // call and the body below does not run. The same check opens every method here.
        if (PatchProxy.isSupport(new Object[]{pageCid, sourceType}, this, changeQuickRedirect, 13363280)) {
            PatchProxy.accessDispatch(new Object[]{pageCid, sourceType}, this, changeQuickRedirect, 13363280);
            return;
        }
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(pageCid)) {
            pageCid = "-999";
        }
        hashMap.put("pageCid", pageCid);
        if (TextUtils.isEmpty(sourceType)) {
            sourceType = "-999";
        }
        hashMap.put("sourceType", sourceType);
        SkyeyeCenter.reportSuccess(getCategory(), getEventName(), "pop_operator_login_dialog_success", hashMap);
    }

    public void reportDialogPopFailure(String pageCid, String sourceType, int code, String message) {
        if (PatchProxy.isSupport(new Object[]{pageCid, sourceType, new Integer(code), message}, this, changeQuickRedirect, 7252650)) {
            PatchProxy.accessDispatch(new Object[]{pageCid, sourceType, new Integer(code), message}, this, changeQuickRedirect, 7252650);
            return;
        }
        HashMap hashMap = new HashMap();
        if (TextUtils.isEmpty(pageCid)) {
            pageCid = "-999";
        }
        hashMap.put("pageCid", pageCid);
        if (TextUtils.isEmpty(sourceType)) {
            sourceType = "-999";
        }
        hashMap.put("sourceType", sourceType);
        // Unlike the context fields, message goes in unchanged, so a null or empty message reaches
        // the report as it is. The code is boxed with Integer.valueOf.
        HashMap error = new HashMap();
        error.put("code", Integer.valueOf(code));
        error.put("message", message);
        hashMap.put("error", error);
        // Only -1, -2 and -3 produce a report, each with its own key and fixed message; for
        // example, code -2 sends "pop_operator_login_dialog_failed_user_logined". Any other code
        // builds both maps but reports nothing.
        if (code == -1) {
            ExceptionReporter.reportException(getCategory(), getEventName(), "pop_operator_login_dialog_failed_empty_phone_number", "局部登录弹窗弹出失败_预取号为空", hashMap);
        } else if (code == -2) {
            ExceptionReporter.reportException(getCategory(), getEventName(), "pop_operator_login_dialog_failed_user_logined", "局部登录弹窗弹出失败_已登录", hashMap);
        } else if (code == -3) {
            ExceptionReporter.reportException(getCategory(), getEventName(), "pop_operator_login_dialog_failed_no_page_cid", "局部登录弹窗弹出失败_无cid", hashMap);
        }
    }

    public String getCategory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4703677)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4703677);
        }
        return "biz_passport";
    }

    public String getEventName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11454631)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11454631);
        }
        return "pop_operator_login_dialog";
    }
}
