/*
 * Schedules a market guide when a comment-guide "satisfy" event arrives. The "data" extra is
 * parsed with Gson into a CommentGuideSatisfyAction, and its source string picks one of two guides
 * queued on the ShowCommentGuideModel singleton. A missing extra, a failed parse or any other
 * source, including null, does nothing. The "money1000" path reads its threshold from the
 * ConfigModel singleton and asks that model to load when the threshold is 0.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.banma.paotui.bean.CommentGuideSatisfyAction;
import com.meituan.banma.paotui.bean.PendingMarketGuide;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.model.ConfigModel;
import com.meituan.banma.paotui.model.ShowCommentGuideModel;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentGuideEventSatisfyHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Object[] args = new Object[]{context, intent};
        ChangeQuickRedirect changeQuickRedirect = CommentGuideEventSatisfyHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13851748)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13851748);
        } else if (CommonUtil.hasDataExtra(intent)) {
            // Read only after hasDataExtra confirms the extra exists, so getExtras() is not
            // touched on a bare intent.
            String data = intent.getExtras().getString("data");
            Gson gson = new Gson();
            CommentGuideSatisfyAction commentGuideSatisfyAction = null;
            try {
                // On a parse exception the error is logged and the action stays null, which makes
                // the rest of the method a no-op.
                commentGuideSatisfyAction = gson.fromJson(data, CommentGuideSatisfyAction.class);
            } catch (Exception e) {
                LogUtils.error("CommentGuideEventSatisfyHandler", "get show comment guide action failed", e);
            }
            if (commentGuideSatisfyAction != null) {
                String source = commentGuideSatisfyAction.source;
                // The constant is placed on the left so a null source compares false instead of
                // throwing.
                if ("star5".equals(source)) {
                    ShowCommentGuideModel.getInstance().scheduleGuide(new PendingMarketGuide(0, 0));
                } else if ("money1000".equals(source)) {
                    // A threshold of 0 triggers loadLeadVote as a fill-in.
                    if (ConfigModel.getInstance().bRuleRechargeMoreThan == 0) {
                        ConfigModel.getInstance().loadLeadVote();
                    }
                    // The threshold is read again after the possible load, so the guide gets
                    // whatever value the config holds at this moment; if it is still 0, 0 is
                    // passed.
                    ShowCommentGuideModel.getInstance().scheduleGuide(new PendingMarketGuide(ConfigModel.getInstance().bRuleRechargeMoreThan, 2));
                }
            }
        }
    }
}
