/*
 * A dialog that asks the user to either send feedback or rate the app in the market, saves the
 * choice to preferences and logs analytics events tagged with a satisfaction-source value. Each
 * method first offers its call to a patch redirect, and the normal body runs only when no patch
 * takes it. show stamps the display time. The two buttons open their target and clear the can-show
 * preference, and cancel raises a cancel counter. All handlers share the flag field: when it is
 * negative, preferences are still written but no event is logged.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.ui.view.BaseDialog;
import com.meituan.banma.paotui.feedback.ui.FeedbackCommitActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class CommentGuideDialog extends BaseDialog {
    public static final String TAG = "CommentGuideDialog";
    /**
     * Patch redirect checked at the top of every constructor and method. When PatchProxy reports
     * support for an id, accessDispatch runs in place of the body, and in most methods the
     * following return skips the normal code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 满意来源标记
     */
    public int flag;

    public CommentGuideDialog(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // super(context) has already run, so a patch here can only add to construction and cannot
        // replace the base dialog setup.
        if (PatchProxy.isSupport(args, this, redirect, 11053057)) {
            PatchProxy.accessDispatch(args, this, redirect, 11053057);
        }
    }

    public CommentGuideDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        Object[] args = {context, Byte.valueOf(cancelable ? (byte) 1 : (byte) 0), cancelListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12717420)) {
            PatchProxy.accessDispatch(args, this, redirect, 12717420);
        }
    }
    /**
     * Only this constructor sets flag. The other two leave it at the int default 0, which passes
     * isFlagValid, so their dialogs still log events with satisfied_source 0. A patch dispatch
     * here also leaves flag at 0.
     */
    public CommentGuideDialog(Context context, int flag) {
        super(context);
        Object[] args = {context, Integer.valueOf(flag)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12745562)) {
            PatchProxy.accessDispatch(args, this, redirect, 12745562);
            return;
        }
        this.flag = flag;
    }

    /**
     * Zero counts as valid: flag 0 logs events, while flag -1 skips them.
     */
    private boolean isFlagValid() {
        return flag >= 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 647028)) {
            PatchProxy.accessDispatch(args, this, redirect, 647028);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_comment_guide);
        // Binding must follow setContentView because the @OnClick targets such as R.id.tv_comment
        // live in that layout; without it no button handler would fire.
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8706567)) {
            PatchProxy.accessDispatch(args, this, redirect, 8706567);
            return;
        }
        super.show();

        // Stored in whole seconds, so 90500 ms becomes 90. It is written before the flag check, so
        // the time is kept even when no event is logged.
        AppPrefs.saveCommentGuideShowTime(System.currentTimeMillis() / 1000);

        if(!isFlagValid()) {
            return;
        }

        HashMap<String, Object> valLab = new HashMap<>();
        valLab.put("satisfied_source", flag);
        // The returned map replaces valLab, so whatever addChannelParams gives back is what gets
        // logged.
        valLab = Stats.addChannelParams(valLab);
        Statistics.e(AppUtil.a(this), "c_edq2gexg");
        Stats.logEventWithParams(this, "c_edq2gexg", valLab);
    }

    /**
     * 直接吐槽
     */
    @OnClick(R.id.tv_comment)
    public void startNewFeedBack() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9020836)) {
            PatchProxy.accessDispatch(args, this, redirect, 9020836);
            return;
        }
        // Opens the feedback screen, closes the dialog and turns the can-show preference off.
        // goToAppStore performs the same three steps and differs only in its target.
        Intent intent = new Intent(getContext(), FeedbackCommitActivity.class);
        HijackActivityApi.startActivity(getContext(), intent);
        dismiss();
        AppPrefs.saveCanShowCommentGuide(false);

        if (!isFlagValid()) {
            return;
        }

        HashMap<String, Object> valLab = new HashMap<>();
        valLab.put("satisfied_source", flag);
        valLab = Stats.addChannelParams(valLab);
        // The label id differs per handler, while the page id c_edq2gexg matches the one logged in
        // show.
        Stats.logLabelEventWithDetail(this, "b_jos7rgln", "c_edq2gexg", valLab);
    }

    /**
     * 给个好评
     */
    @OnClick(R.id.tv_store)
    public void goToAppStore() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7187291)) {
            PatchProxy.accessDispatch(args, this, redirect, 7187291);
            return;
        }
        // Opens the market page for this app's own package name.
        CommonUtil.openAppMarket(getContext(), getContext().getPackageName());
        dismiss();
        AppPrefs.saveCanShowCommentGuide(false);
        if(!isFlagValid()) {
            return;
        }

        HashMap<String, Object> valLab = new HashMap<>();
        valLab.put("satisfied_source", flag);
        valLab = Stats.addChannelParams(valLab);
        Stats.logLabelEventWithDetail(this, "b_yvultvdh", "c_edq2gexg", valLab);
    }
    @OnClick(R.id.iv_cancel)
    @Override
    public void cancel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5580723)) {
            PatchProxy.accessDispatch(args, this, redirect, 5580723);
            return;
        }
        super.cancel();
        AppPrefs.increaseCommentGuideCancelTimes();
        if(!isFlagValid()) {
            return;
        }

        HashMap<String, Object> valLab = new HashMap<>();
        valLab.put("satisfied_source", flag);
        valLab = Stats.addChannelParams(valLab);
        Stats.logLabelEventWithDetail(this, "b_llgc0mg1", "c_edq2gexg", valLab);
    }

    @OnClick(R.id.layout_base)
    public void bgCancel() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 257592)) {
            PatchProxy.accessDispatch(args, this, redirect, 257592);
            return;
        }
        // Delegates so that a tap on the background layout counts as a cancel: it raises the same
        // counter and logs the same b_llgc0mg1 event.
        cancel();
    }
}
