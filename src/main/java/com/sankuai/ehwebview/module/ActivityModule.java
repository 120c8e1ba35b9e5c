/*
 * Hosts a page inside an EHViewGroup that stays hidden behind a progress dialog until it is
 * revealed with a slide-in animation. setupWindow hides the action bar, makes the window
 * transparent, hides the content view, shows the progress dialog and arms a delayed timeout
 * message. The page is revealed by close, which runs on back press or when the timeout reaches
 * handleMessage. Cancelling the dialog exits instead. When the activity was opened with
 * eh_from_web set, close and cancel each send one local broadcast that EHModule.open's receiver
 * turns into a result. The shared closing flag makes sure only the first of these paths runs.
 */
package com.sankuai.ehwebview.module;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sankuai.ehwebview.R;
import com.sankuai.ehwebview.SafeHandler;
import com.sankuai.ehwebview.analyse.AnalyseUtils;
import com.sankuai.ehwebview.view.EHViewGroup;
import com.sankuai.ehwebview.view.ViewHolderFactory;

public class ActivityModule extends EHModule implements Handler.Callback {

    public EHViewGroup viewGroup;

    /**
     * Created with this module as its callback, so the timeout message 0x66 lands in
     * handleMessage.
     */
    public SafeHandler<ActivityModule> handler;

    /**
     * 1 by default and 2 when the launching intent carries eh_from_web true; only mode 2 sends the
     * open-result broadcasts.
     */
    public int openMode = 1;

    /**
     * Set once by close or by the dialog's cancel listener and never reset, so whichever runs
     * first wins and the other becomes a no-op.
     */
    public boolean closing = false;

    /**
     * Guards exitAnimated so a second call does not start a second exit animation.
     */
    public boolean exiting = false;

    public ActivityModule(Activity activity, ViewHolderFactory viewHolderFactory, IEHModulePerformer performer) {
        super(activity, viewHolderFactory, performer);
        handler = new SafeHandler<>(this);
    }

    @Override
    public View createView() {
        viewGroup = new EHViewGroup(activity, viewHolderFactory);
        return viewGroup;
    }

    @Override
    public void setupWindow() {
        AnalyseUtils.reportPayEvent(analyseId, "b_yueg8usz", "c_tq4wzwxe");
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().hide();
        }
        // Falls back to showing the page if it is not ready within five seconds
        handler.sendEmptyMessageDelayed(0x66, 5000);
        // The transparent window and invisible content keep the page out of sight behind the
        // progress dialog until close makes the content visible.
        activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        activity.findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
        if (activity.getIntent().getExtras() != null) {
            // Overwritten only when extras exist, so an intent without extras keeps mode 1.
            openMode = activity.getIntent().getExtras().getBoolean("eh_from_web", false) ? 2 : 1;
        }
        showProgress();
        // Must follow showProgress, which creates the dialog that the cancel listener is attached
        // to.
        setupCancelListener();
    }

    @Override
    public void onBackPressed() {
        AnalyseUtils.reportPayEvent(analyseId, "b_sh4vugrm", "c_tq4wzwxe");
        // Closing without the animated flag sends the show action rather than force and leaves the
        // title bar as it is.
        close(false);
    }

    private void close(boolean animated) {
        if (closing) {
            return;
        }
        closing = true;
        if (handler != null) {
            // Drops the pending timeout so it cannot fire after the page has already been
            // revealed.
            handler.removeMessages(0x66);
        }

        if (openMode == 2) {
            if (animated) {
                // animated is true only on the timeout path; EHModule.open maps this force action
                // to result 2 and the show action below to result 1.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("pay.eh.open.force"));
            } else {
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("pay.eh.open.show"));
            }
        }

        hideProgress();
        activity.findViewById(android.R.id.content).setVisibility(View.VISIBLE);
        // The group gets a white background and stays invisible until the animation starts, so the
        // page does not appear before it slides in.
        viewGroup.setBackgroundResource(android.R.color.white);
        viewGroup.setVisibility(View.INVISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.in_from_right);
        animation.setDuration(400);
        // Cubic easing curve with control points (0.15, 0) and (0.08, 1), shared with exitAnimated
        // so entry and exit move alike.
        animation.setInterpolator(PathInterpolatorCompat.create(.15f, .0f, .08f, 1));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The title bar is forced visible only when the page was revealed by the timeout.
                if (animated) {
                    viewGroup.setTitleBarVisible(true);
                }
                viewGroup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewGroup.startAnimation(animation);
    }

    @Override
    public void onStateChanged(int state) {
        // On a low-end or low-memory device, state changes are ignored entirely.
        if (!isAvailable()) {
            return;
        }
        AnalyseUtils.reportPayEvent(analyseId, "b_mw3qu2nv", "c_tq4wzwxe");
        // A negative state is a backward step; if the group cannot take it (for example -1 with
        // canStep false), the activity finishes instead.
        if (state < 0 && !viewGroup.canStep(state)) {
            activity.finish();
            return;
        }
        viewGroup.step(state);
    }

    @Override
    public void onStateChangedForced(int state, boolean isDialog) {
        if (!isAvailable()) {
            return;
        }
        AnalyseUtils.reportPayEvent(analyseId, "b_czhw1z6k", "c_tq4wzwxe");
        viewGroup.navigate(state, isDialog);
    }

    @Override
    public void exitAnimated() {
        if (exiting) {
            return;
        }
        exiting = true;
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.exit_from_right);
        animation.setDuration(400);
        animation.setInterpolator(PathInterpolatorCompat.create(.15f, .0f, .08f, 1));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                viewGroup.showCurrent();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The group is hidden once it has slid out, then the performer is told the module
                // has exited.
                viewGroup.setVisibility(View.INVISIBLE);
                if (performer != null) {
                    performer.onExited();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        viewGroup.startAnimation(animation);
    }

    private void setupCancelListener() {
        if (progressDialog != null) {
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Shares the closing flag with close, so a cancel after close has run does
                    // nothing, and a close after a cancel returns at once.
                    if (!closing) {
                        closing = true;
                        if (handler != null) {
                            handler.removeMessages(0x66);
                        }
                        if (openMode == 2) {
                            // In mode 2 the opener's listener receives result 0 for this cancel
                            // action.
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("pay.eh.open.cancel"));
                        }
                        if (performer != null) {
                            // Unlike close, cancelling runs no animation and reports the exit to
                            // the performer straight away.
                            performer.onExited();
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only the timeout message is acted on; it reveals the page through close(true).
        if (msg.what == 0x66) {
            AnalyseUtils.reportPayEvent(analyseId, "b_5hpddl86", "c_tq4wzwxe");
            close(true);
        }
        return false;
    }
}
