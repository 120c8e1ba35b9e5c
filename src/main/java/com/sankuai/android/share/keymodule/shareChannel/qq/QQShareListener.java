/*
 * Turns the QQ SDK's share callbacks into one shared reporting call. The constructor stores the
 * share listener, context, share type and share bean. On error, cancel or completion, a fresh
 * QQCallbackBean is filled with those stored values plus a matching status, then passed with the
 * context to QQShareService.handleCallback. That service, not this listener, decides how the
 * result reaches the OnShareListener. Warnings send nothing onward.
 */
package com.sankuai.android.share.keymodule.shareChannel.qq;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.bean.QQCallbackBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Forwards QQ SDK share results to QQShareService as a QQCallbackBean.
 * Each method first lets a Robust hot patch take over the call if one is installed.
 */
public class QQShareListener implements IUiListener {
    /**
     * Static, so one installed redirect is seen by every QQShareListener instance and by each of
     * its methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public IShareBase.ShareType shareType;
    public OnShareListener shareListener;
    public ShareBaseBean shareBean;

    public QQShareListener(OnShareListener shareListener, Context context, IShareBase.ShareType shareType, ShareBaseBean shareBean) {
        Object[] objArr = {shareListener, context, shareType, shareBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch takes over construction, the early return skips the assignments below, so all
        // four fields stay null unless the patch sets them.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3006308)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3006308);
            return;
        }
        this.shareListener = shareListener;
        this.context = context;
        this.shareType = shareType;
        this.shareBean = shareBean;
    }

    @Override
    public void onError(UiError uiError) {
        Object[] objArr = {uiError};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3971374)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3971374);
            return;
        }
        // The UiError's details are not copied; the FAILED status is the only thing that sets this
        // report apart from the cancel and complete paths.
        QQCallbackBean qQCallbackBean = new QQCallbackBean();
        qQCallbackBean.data = this.shareBean;
        qQCallbackBean.shareListener = this.shareListener;
        qQCallbackBean.shareStatus = OnShareListener.ShareStatus.FAILED;
        qQCallbackBean.type = this.shareType;
        QQShareService.handleCallback(this.context, qQCallbackBean);
    }

    @Override
    public void onCancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14999296)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14999296);
            return;
        }
        // A new bean is built on each callback, so reports from repeated callbacks never share or
        // overwrite one another's state.
        QQCallbackBean qQCallbackBean = new QQCallbackBean();
        qQCallbackBean.data = this.shareBean;
        qQCallbackBean.shareListener = this.shareListener;
        qQCallbackBean.shareStatus = OnShareListener.ShareStatus.CANCEL;
        qQCallbackBean.type = this.shareType;
        QQShareService.handleCallback(this.context, qQCallbackBean);
    }

    @Override
    public void onComplete(Object response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15029236)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15029236);
            return;
        }
        // The SDK's response object is dropped; completion is reported only through the COMPLETE
        // status and the stored share bean.
        QQCallbackBean qQCallbackBean = new QQCallbackBean();
        qQCallbackBean.data = this.shareBean;
        qQCallbackBean.shareListener = this.shareListener;
        qQCallbackBean.shareStatus = OnShareListener.ShareStatus.COMPLETE;
        qQCallbackBean.type = this.shareType;
        QQShareService.handleCallback(this.context, qQCallbackBean);
    }

    /**
     * Warnings from the SDK are ignored, and no callback bean is sent to QQShareService for them.
     */
    @Override
    public void onWarning(int code) {
    }
}
