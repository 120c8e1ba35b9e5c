/*
 * Queues and times a comment-guide dialog for the current activity. The show* entry points each
 * build a PendingMarketGuide, which is a delay in seconds plus a flag, and hand it to
 * scheduleGuide. scheduleGuide either calls showGuideDialog at once when sec is 0, or posts it on
 * a main-looper Handler after sec seconds. showGuideDialog shows a CommentGuideDialog when the
 * activity allows it; otherwise it keeps the guide in pendingGuides, one entry per flag, for a
 * later retry. canShowDialog, set by the app lifecycle hooks, decides whether a guide shows or is
 * queued, and onAppForeground reschedules everything queued.
 */
package com.meituan.banma.paotui.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.bean.PendingMarketGuide;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.messages.model.OrderMessageModelImpl;
import com.meituan.banma.paotui.mrn.ErrandMRNBaseActivity;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.ui.view.CommentGuideDialog;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ShowCommentGuideModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG;
    /**
     * Created when the class loads; the show paths call getInstance() for queue operations, and
     * that returns this same object.
     */
    public static final ShowCommentGuideModel INSTANCE = new ShowCommentGuideModel();
    /**
     * Holds guides that could not show yet; addOrReplaceGuide keeps at most one entry per flag,
     * and the methods that read it recreate it if it is null.
     */
    public List<PendingMarketGuide> pendingGuides;
    /**
     * Created lazily by scheduleGuide on the main looper and set to null after a dialog shows, so
     * the next delayed guide gets a fresh handler.
     */
    public Handler handler;
    /**
     * False while the app is in the background; a guide that reaches showGuideDialog then is
     * queued unchanged instead of shown.
     */
    public boolean canShowDialog;
    /**
     * Only the latest delayed show is tracked, so cancelling through this field reaches just that
     * one post.
     */
    public Runnable showGuideRunnable;

    public static String getTag() {
        return TAG;
    }

    public static ShowCommentGuideModel getInstance() {
        return INSTANCE;
    }

    static {
        TAG = "ShowCommentGuideModel";
    }

    public ShowCommentGuideModel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a Robust patch is loaded for this method, PatchProxy runs it instead and the body
        // below is skipped; the same guard opens each patchable method in both classes.
        if (PatchProxy.isSupport(objArr, this, redirect, 12317840)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12317840);
            return;
        }
        // Starts with an empty queue and with dialogs allowed.
        this.pendingGuides = new ArrayList();
        this.canShowDialog = true;
    }

    private boolean checkGuideConditionA() {
        return false;
    }

    private boolean checkGuideConditionB() {
        return false;
    }

    /**
     * Empties the list in place, so a list that getPendingGuides returned earlier also becomes
     * empty; a null list is replaced by a new one.
     */
    public void clearPendingGuides() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2187636)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 2187636);
        } else if (this.pendingGuides != null) {
            this.pendingGuides.clear();
        } else {
            this.pendingGuides = new ArrayList();
        }
    }

    public void showAfterGrabA() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 10693063)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 10693063);
            return;
        }
        // A zero delay leads to a loadLeadVote call before the delay is read again for the guide;
        // if it is still 0, scheduleGuide shows the guide without waiting.
        if (ConfigModel.getInstance().afterGrabADelay == 0) {
            ConfigModel.getInstance().loadLeadVote();
        }
        // The flag is what addOrReplaceGuide matches on: this path uses 1, showAfterGrabD uses 3
        // and both order-message paths use -1.
        scheduleGuide(new PendingMarketGuide(ConfigModel.getInstance().afterGrabADelay, 1));
    }

    public void showFetchAfterGrabB(String orderId, final int statusTime) {
        Object[] objArr = new Object[]{orderId, Integer.valueOf(statusTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 920891)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 920891);
            return;
        }
        // Runs the message-count query for the order with argument 2 and handles the result on the
        // main thread, so scheduleGuide and any dialog run there; an error is only logged.
        OrderMessageModelImpl.getInstance().queryOrderMessageCount(orderId, 2).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer num) {
                if (ConfigModel.getInstance().fetchAfterGrabBLimit == 0) {
                    ConfigModel.getInstance().loadLeadVote();
                }
                // Example: statusTime = 5, num = 3, limit = 3 gives 2 < 3 with num > 0, so the guide shows
                // at once. A count of 0 never shows it.
                if (statusTime - num.intValue() < ConfigModel.getInstance().fetchAfterGrabBLimit && num.intValue() > 0) {
                    // Sec 0 makes scheduleGuide show the guide immediately; because
                    // showFetchAfterGrabC also uses flag -1, the two replace each other in the
                    // queue.
                    ShowCommentGuideModel.this.scheduleGuide(new PendingMarketGuide(0, -1));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.errorMessage(ShowCommentGuideModel.getTag(), "showFetchAfterGrabB:**" + Log.getStackTraceString(throwable));
            }
        });
    }

    public void showAfterGrabD() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2480365)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 2480365);
            return;
        }
        if (ConfigModel.getInstance().afterGrabDDelay == 0) {
            ConfigModel.getInstance().loadLeadVote();
        }
        scheduleGuide(new PendingMarketGuide(ConfigModel.getInstance().afterGrabDDelay, 3));
    }

    /**
     * Same flow as showFetchAfterGrabB, but it queries with argument 1 and compares against
     * fetchAfterGrabCLimit.
     */
    public void showFetchAfterGrabC(String orderId, final int statusTime) {
        Object[] objArr = {orderId, Integer.valueOf(statusTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16204127)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 16204127);
        } else {
            OrderMessageModelImpl.getInstance().queryOrderMessageCount(orderId, 1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer num) {
                    if (ConfigModel.getInstance().fetchAfterGrabCLimit == 0) {
                        ConfigModel.getInstance().loadLeadVote();
                    }
                    // Example: statusTime 4, num 1, limit 2 gives 4 - 1 = 3, which is not below 2,
                    // so nothing is scheduled.
                    if (statusTime - num.intValue() < ConfigModel.getInstance().fetchAfterGrabCLimit && num.intValue() > 0) {
                        ShowCommentGuideModel.this.scheduleGuide(new PendingMarketGuide(0, -1));
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtils.errorMessage(ShowCommentGuideModel.getTag(), "showFetchAfterGrabC:**" + Log.getStackTraceString(throwable));
                }
            });
        }
    }

    /**
     * Matching is by flag alone: a new flag-3 guide overwrites the existing flag-3 entry in its
     * slot and keeps the list order, while an unseen flag is appended at the end.
     */
    public void addOrReplaceGuide(PendingMarketGuide pendingMarketGuide) {
        Object[] objArr = {pendingMarketGuide};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15572125)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 15572125);
            return;
        }
        if (this.pendingGuides == null) {
            this.pendingGuides = new ArrayList();
        }
        for (int i = 0; i < this.pendingGuides.size(); i++) {
            if (this.pendingGuides.get(i).flag == pendingMarketGuide.flag) {
                this.pendingGuides.set(i, pendingMarketGuide);
                return;
            }
        }
        this.pendingGuides.add(pendingMarketGuide);
    }

    /**
     * Returns the live list, not a copy; a caller that schedules while iterating must copy it
     * first, because showing a dialog clears it.
     */
    public List<PendingMarketGuide> getPendingGuides() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16014353)) {
            return (List) PatchProxy.accessDispatch(objArr, this, redirect, 16014353);
        }
        if (this.pendingGuides == null) {
            this.pendingGuides = new ArrayList();
        }
        return this.pendingGuides;
    }

    public void showGuideDialog(PendingMarketGuide pendingMarketGuide) {
        Object[] objArr = {pendingMarketGuide};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6163137)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 6163137);
            return;
        }
        // A failed precondition in this chain returns without queuing, so the guide is lost; only
        // the activity-specific branches below queue it.
        Activity currentActivity = ApplicationContext.getCurrentActivity();
        if (currentActivity == null) {
            return;
        } else if (!AppPrefs.canShowCommentGuide()) {
            return;
        } else if (!AppPrefs.isLogin()) {
            return;
        } else if (!canShowGuide()) {
            return;
        } else if (TextUtils.isEmpty(AppPrefs.getLeadVote())) {
            return;
        } else if (currentActivity instanceof BaseActivity) {
            // The activity refuses the dialog, so the guide is queued again with blockedRetryDelay
            // as its delay and the same flag; resumePendingGuides later schedules it after that
            // many seconds.
            if (!((BaseActivity) currentActivity).isActivityCanShowCommentGuide()) {
                if (ConfigModel.getInstance().blockedRetryDelay == 0) {
                    ConfigModel.getInstance().loadLeadVote();
                }
                getInstance().addOrReplaceGuide(new PendingMarketGuide(ConfigModel.getInstance().blockedRetryDelay, pendingMarketGuide.flag));
            } else if (!this.canShowDialog) {
                getInstance().addOrReplaceGuide(pendingMarketGuide);
            } else {
                // After a show, the handler and any post on it are discarded and the whole queue
                // is cleared, so a single dialog consumes every pending guide.
                new CommentGuideDialog(currentActivity, pendingMarketGuide.flag).show();
                if (this.handler != null) {
                    this.handler.removeCallbacksAndMessages(null);
                    this.handler = null;
                }
                LogUtils.debugObject(TAG, "show dialog");
                getInstance().clearPendingGuides();
            }
        } else if (!(currentActivity instanceof ErrandMRNBaseActivity)) {
            return;
        } else if (!((ErrandMRNBaseActivity) currentActivity).isCommentGuideShown()) {
            if (ConfigModel.getInstance().blockedRetryDelay == 0) {
                ConfigModel.getInstance().loadLeadVote();
            }
            getInstance().addOrReplaceGuide(new PendingMarketGuide(ConfigModel.getInstance().blockedRetryDelay, pendingMarketGuide.flag));
        } else if (!this.canShowDialog) {
            getInstance().addOrReplaceGuide(pendingMarketGuide);
        } else {
            new CommentGuideDialog(currentActivity, pendingMarketGuide.flag).show();
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
            LogUtils.debugObject(TAG, "show dialog");
            getInstance().clearPendingGuides();
        }
    }

    /**
     * Runs the same preference, login, canShowGuide and lead-vote checks as showGuideDialog before
     * any timing, so a guide that fails them is neither posted nor queued; a null guide or a
     * negative sec is also dropped.
     */
    public void scheduleGuide(final PendingMarketGuide pendingMarketGuide) {
        Object[] objArr = {pendingMarketGuide};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6126506)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 6126506);
            return;
        }
        if (!AppPrefs.canShowCommentGuide()) {
            return;
        } else if (!AppPrefs.isLogin()) {
            return;
        } else if (!canShowGuide()) {
            return;
        } else if (TextUtils.isEmpty(AppPrefs.getLeadVote())) {
            return;
        } else if (pendingMarketGuide == null) {
            return;
        } else if (pendingMarketGuide.sec < 0) {
            return;
        } else if (pendingMarketGuide.sec == 0) {
            showGuideDialog(pendingMarketGuide);
        } else {
            // Show the guide after sec seconds on the main thread
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
                LogUtils.debugObject(TAG, "showGuideModel new handler");
            }
            // Cancelling the earlier post leaves one delayed show in flight: scheduling guide A
            // for 10 s and then B for 5 s leaves only B, which fires at 5 s.
            if (this.showGuideRunnable != null) {
                this.handler.removeCallbacks(this.showGuideRunnable);
            }
            this.showGuideRunnable = new Runnable() {
                @Override
                public void run() {
                    ShowCommentGuideModel.this.showGuideDialog(pendingMarketGuide);
                }
            };
            // Converts seconds to the milliseconds postDelayed expects, for example 30 becomes
            // 30000.
            this.handler.postDelayed(this.showGuideRunnable, pendingMarketGuide.sec * 1000);
        }
    }

    /**
     * True when checkGuideConditionA holds; checkGuideConditionB is consulted only when A fails.
     */
    public boolean canShowGuide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12195494)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, 12195494)).booleanValue();
        } else if (checkGuideConditionA()) {
            return true;
        } else {
            return checkGuideConditionB();
        }
    }

    /**
     * Re-enables dialogs first, so a guide scheduled here with sec 0 can show instead of being
     * queued again.
     */
    public void resumePendingGuides() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12915774)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12915774);
            return;
        }
        this.canShowDialog = true;
        List<PendingMarketGuide> guides = getPendingGuides();
        if (guides != null && guides.size() != 0) {
            // Iterates over a copy because scheduleGuide may show a dialog that clears the live
            // list mid-loop; the contains check then skips guides already removed.
            ArrayList<PendingMarketGuide> arrayList = new ArrayList<>();
            arrayList.addAll(guides);
            for (PendingMarketGuide pendingMarketGuide : arrayList) {
                if (pendingMarketGuide.sec >= 0 && guides.contains(pendingMarketGuide)) {
                    scheduleGuide(pendingMarketGuide);
                }
            }
        }
    }

    /** The app came to the foreground: the guides queued meanwhile may show again. */
    public void onAppForeground() {
        resumePendingGuides();
    }

    /** The app went to the background: no guide shows, and the delayed one is dropped. */
    public void onAppBackground() {
        // Removes only the runnable; the queue stays intact, but the delayed guide was never added
        // to pendingGuides, so onAppForeground brings it back only if it was queued already.
        this.canShowDialog = false;
        if (this.handler != null && this.showGuideRunnable != null) {
            this.handler.removeCallbacks(this.showGuideRunnable);
        }
    }
}
