/*
 * Builds the parameter map for an operator one-key login request. The parent fills its device-info
 * entries first. Then, when an operator code is present, a dynamic config string for that operator
 * is read through LoginDynamicConfigUtil and added under "extra_param".
 */
package com.meituan.passport.onekeylogin.model;

import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.meituan.passport.clickaction.Param;
import com.meituan.passport.pojo.request.DeviceInfoManagerParams;
import com.meituan.passport.utils.LoginDynamicConfigUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class UmcLoginParams extends DeviceInfoManagerParams {
    /**
     * Patch hook: when PatchProxy.isSupport reports a patch for a method's id, the call goes to
     * accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Param<String> appKey;
    public Param<String> bizType;
    public Param<String> clientVersion;
    public Param<String> operatorType;
    public Param<String> sign;
    public Param<String> token;
    /** The ticket of an earlier step of the login, if any. */
    public Param<String> ticket;

    @Override
    public void addParams(Map<String, Object> map) {
        Object[] objArr = new Object[]{map};
        ChangeQuickRedirect changeQuickRedirect = UmcLoginParams.changeQuickRedirect;
        // With a patch active for id 11499905, neither the parent's entries nor extra_param are
        // written by this method.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11499905)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11499905);
            return;
        }
        super.addParams(map);
        // A null Param or an empty value skips the block, so putParam is not called and no
        // extra_param entry is written.
        if (this.operatorType != null && !TextUtils.isEmpty(this.operatorType.getValue())) {
            String extraParam = null;
            String operatorCode = this.operatorType.getValue();
            int operatorIndex;
            // Only "3", "1" and "2" are known codes, mapping to the telecom, mobile and unicom
            // config keys below. Any other code leaves extraParam null, which is still passed to
            // putParam.
            switch (operatorCode) {
                case "3":
                    operatorIndex = 0;
                    break;
                case "1":
                    operatorIndex = 1;
                    break;
                case "2":
                    operatorIndex = 2;
                    break;
                default:
                    operatorIndex = -1;
                    break;
            }
            // The code is mapped in two steps, string to index and index to config key. For
            // example, "1" gives index 1, which reads "china_mobile_onekey_login"; "7" gives -1,
            // which reads nothing.
            switch (operatorIndex) {
                case 0:
                    extraParam = LoginDynamicConfigUtil.getInstance().getConfig("china_telecom_onekey_login");
                    break;
                case 1:
                    extraParam = LoginDynamicConfigUtil.getInstance().getConfig("china_mobile_onekey_login");
                    break;
                case 2:
                    extraParam = LoginDynamicConfigUtil.getInstance().getConfig("china_unicom_onekey_login");
                    break;
                default:
                    break;
            }
            putParam(map, "extra_param", extraParam);
        }
    }
}
