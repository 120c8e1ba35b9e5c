/*
 * Handles a complete-user-info event for the foreground activity. It acts only when the stored
 * default role is 1 and the login is not valid. When isLogin still reports a login, the stored
 * outside-link URL is cleared and the account-binding screen opens; otherwise a toast reports that
 * the bridge call failed.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.mrn.CommonMrnUtils;
import com.meituan.banma.paotui.outsidelink.OutsideLinkManager;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CompleteUserInfoHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Object[] args = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = CompleteUserInfoHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14694923)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14694923);
            return;
        }
        Activity currentActivity = ApplicationContext.getCurrentActivity();
        // All three conditions must hold, so a valid login, any other role or no activity in front
        // ends the call silently.
        if (currentActivity != null && AppPrefs.getDefaultRole() == 1 && !AppPrefs.isLoginValid()) {
            // An invalid login that isLogin still reports goes to binding; without any login it
            // falls through to the toast below.
            if (AppPrefs.isLogin()) {
                // Cleared before binding opens, so anything reading OutsideLinkManager.currentUrl
                // afterwards sees null.
                OutsideLinkManager.getInstance().currentUrl = null;
                CommonMrnUtils.getInstance().openAccountBinding(currentActivity);
                return;
            }
            ToastUtil.showToast("完善信息事件桥调用异常");
        }
    }
}
