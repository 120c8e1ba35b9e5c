/*
 * Turns a comment-guide event into a show or hide flag on the foreground activity. The "data"
 * extra is read as JSON into a ShowCommentGuideAction with Gson, and its show field is handed to
 * whichever of the two supported activity base types is in front. A missing extra, a missing or
 * finishing activity, or a failed parse ends the call without changing anything. Activities of
 * neither type are only logged.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.bean.ShowCommentGuideAction;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.mrn.ErrandMRNBaseActivity;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentGuideEventHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Object[] args = new Object[]{context, intent};
        ChangeQuickRedirect changeQuickRedirect = CommentGuideEventHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6084666)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6084666);
        } else if (CommonUtil.hasDataExtra(intent)) {
            Activity currentActivity = ApplicationContext.getCurrentActivity();
            // A finishing activity is skipped so the flag is not set on a screen that is going
            // away.
            if (currentActivity != null && !currentActivity.isFinishing()) {
                String data = intent.getExtras().getString("data");
                Gson gson = new Gson();
                ShowCommentGuideAction showCommentGuideAction = null;
                try {
                    // A parse exception is logged and leaves the action null, so the null check
                    // below turns bad JSON into a no-op instead of a crash.
                    showCommentGuideAction = gson.fromJson(data, ShowCommentGuideAction.class);
                } catch (Exception e) {
                    LogUtils.error("CommentGuideEventHandler", "get show comment guide action failed", e);
                }
                if (showCommentGuideAction != null) {
                    // BaseActivity is tested first, so an activity matching both checks is handled
                    // by the BaseActivity branch only.
                    if (currentActivity instanceof BaseActivity) {
                        ((BaseActivity) currentActivity).setCanShowCommentGuide(showCommentGuideAction.show);
                    } else if (currentActivity instanceof ErrandMRNBaseActivity) {
                        ((ErrandMRNBaseActivity) currentActivity).setCommentGuideShown(showCommentGuideAction.show);
                    } else {
                        LogUtils.info("CommentGuideEventHandler", "Show comment guide failed, neither BaseActivity or ErrandMRNBaseActivity");
                    }
                }
            }
        }
    }
}
