/*
 * Drives a layered path animation on a view. The constructor builds a drawer set for that view,
 * each build method clears the drawers list, fills it and starts every entry, and drawPaths paints
 * whatever the list holds onto a canvas. setupPaths installs the idle phase of outline, arrow and
 * sweep. playThenBuildSuccess, playSuccess and playFailure either wait for the sweep drawer's draw
 * listener to fire or rebuild the list at once. Each rebuild clears the list first, so only one
 * phase's drawers are painted at a time.
 */
package com.meituan.android.cashier.base.utils;

import android.graphics.Canvas;
import android.view.View;

import com.meituan.android.paybase.common.utils.anim.BasePathDrawer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪付动画绘制的控制类
 */
public class FlashPayPathDrawController {

    /**
     * Redirect hook that PatchProxy checks at the top of every method; when PatchProxy.isSupport
     * returns true, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当前的绘制列表
     */
    public List<BasePathDrawer> drawers;

    /**
     * 各绘制器及组合的集合类
     */
    public FlashPayPathDrawerSet drawerSet;

    public FlashPayPathDrawController(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1a420c381fcb4d5d6933519ceb2ef8f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1a420c381fcb4d5d6933519ceb2ef8f3");
            return;
        }
        // The list starts empty, so drawPaths paints nothing until setupPaths or a play method
        // fills it.
        drawers = new ArrayList<>();
        drawerSet = new FlashPayPathDrawerSet(view);
    }

    /**
     * 绘制整个动画并降过程交回给绘制器集合类执行
     */
    public void drawPaths(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "91446dfa47661b7bd1c939c6240058a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "91446dfa47661b7bd1c939c6240058a8");
            return;
        }
        // Drawers paint in list order, so later entries land on top of earlier ones on the canvas.
        for (BasePathDrawer drawer : drawers) {
            drawer.draw(canvas);
        }
    }

    /**
     * 综合多个绘制器并将其在Controller层连接起来
     */
    public void setupPaths() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c1a529012cc30a3cc6754dbdf38c9c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c1a529012cc30a3cc6754dbdf38c9c1");
            return;
        }
        // Clearing first keeps a repeated setupPaths call from stacking a second outline, arrow
        // and sweep onto the list.
        drawers.clear();
        drawers.add(drawerSet.getOutlineDrawer());
        drawers.add(drawerSet.createArrowDrawer());
        // The sweep's start delay is the duration reported by a freshly created arrow drawer, so
        // it begins after the arrow's run. Its repeat count of -1 stays until a play method sets
        // it to 1 before relying on the sweep's finish callback.
        drawers.add(drawerSet.getSweepDrawer().setRepeatCount(-1).setStartDelay(drawerSet.createArrowDrawer().getDuration()));
        startDrawers();
    }

    /**
     * 外扫然后执行成功动画
     */
    public void playThenBuildSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62a522517314a745873bcc29570d142c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62a522517314a745873bcc29570d142c");
            return;
        }
        // Nothing is rebuilt here. The success drawers replace the list only when the sweep
        // drawer's listener calls onDrawFinished, so this relies on the sweep set up by
        // setupPaths.
        drawerSet.getSweepDrawer().setDrawListener(new BasePathDrawer.DrawListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDrawFinished() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4321d4e942a84b7e6170cec1b85732de", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4321d4e942a84b7e6170cec1b85732de");
                    return;
                }
                FlashPayPathDrawController.this.buildSuccessPaths();
            }
        });
        // The listener is attached before the repeat count drops to 1, so it is already in place
        // when the shortened sweep ends.
        drawerSet.getSweepDrawer().setRepeatCount(1);
    }

    /**
     * 播放成功动画
     */
    public void playSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c14e48d9339ebd7b6a6a65e925288222", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c14e48d9339ebd7b6a6a65e925288222");
            return;
        }
        // If the sweep from setupPaths is still in the current list, the rebuild waits for its
        // finish callback. Otherwise, for example once another phase has replaced the list,
        // buildFailurePaths runs at once.
        if (null != drawers && drawers.contains(drawerSet.getSweepDrawer())) {
            drawerSet.getSweepDrawer().setDrawListener(() -> FlashPayPathDrawController.this.buildFailurePaths());
            drawerSet.getSweepDrawer().setRepeatCount(1);
        } else {
            buildFailurePaths();
        }
    }

    /**
     * 播放错误动画
     */
    public void playFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9a3616c334f81f77044ed892de79ed27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9a3616c334f81f77044ed892de79ed27");
            return;
        }
        // This is the same hand-off as playSuccess, but it leads to buildErrorPaths. If setupPaths
        // was never called, the list is empty, contains is false, and the error drawers start
        // immediately.
        if (null != drawers && drawers.contains(drawerSet.getSweepDrawer())) {
            drawerSet.getSweepDrawer().setDrawListener(() -> FlashPayPathDrawController.this.buildErrorPaths());
            drawerSet.getSweepDrawer().setRepeatCount(1);
        } else {
            buildErrorPaths();
        }
    }

    /**
     * 构建成功动画
     */
    private void buildSuccessPaths() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce81a1adbf93c8a7ff386b2b667f1551", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce81a1adbf93c8a7ff386b2b667f1551");
            return;
        }
        drawers.clear();
        drawers.add(drawerSet.getOutlineDrawer());
        // The outline carries over from the idle phase. The pulse is delayed by 200, while the
        // tick and fade-in have no delay set here.
        drawers.add(drawerSet.createPulseDrawer().setStartDelay(200));
        drawers.add(drawerSet.createTickDrawer());
        drawers.add(drawerSet.createFadeInDrawer());
        startDrawers();
    }

    private void buildFailurePaths() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27eb33bbb419ea2ef47664003b1c513e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27eb33bbb419ea2ef47664003b1c513e");
            return;
        }
        drawers.clear();
        // The delays stagger the sequence: rotate with none, then alpha at 40, close at 120, line
        // at 200 and flash at 280, so each step after alpha comes 80 later.
        drawers.add(drawerSet.getFadeDrawer());
        drawers.add(drawerSet.createRotateDrawer());
        drawers.add(drawerSet.createAlphaDrawer().setStartDelay(40));
        drawers.add(drawerSet.createCloseDrawer().setStartDelay(120));
        drawers.add(drawerSet.createLineDrawer().setStartDelay(200));
        drawers.add(drawerSet.createFlashDrawer().setStartDelay(280));
        startDrawers();
    }

    /**
     * 构建失效动画
     */
    private void buildErrorPaths() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9831ddaf9737a65b63f7084be3e75789", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9831ddaf9737a65b63f7084be3e75789");
            return;
        }
        drawers.clear();
        drawers.add(drawerSet.getFadeDrawer());
        drawers.add(drawerSet.createFinalDrawer());
        drawers.add(drawerSet.createCircleDrawer());
        drawers.add(drawerSet.createBarDrawer().setStartDelay(120));
        drawers.add(drawerSet.createCheckDrawer().setStartDelay(160));
        // The three dots use delays 320, 560 and 800, 240 apart, so they appear left to right
        // after the bar at 120 and the check at 160.
        drawers.add(drawerSet.createLeftDotDrawer().setStartDelay(320));
        drawers.add(drawerSet.createMiddleDotDrawer().setStartDelay(560));
        drawers.add(drawerSet.createRightDotDrawer().setStartDelay(800));
        startDrawers();
    }

    /**
     * 启动绘制
     */
    private void startDrawers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de8988a8b37ddf7599f3f6e4461e19f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de8988a8b37ddf7599f3f6e4461e19f4");
            return;
        }
        // Drawers are started in list order. The start delays set while building control the
        // visible staggering.
        for (BasePathDrawer drawer : drawers) {
            drawer.start();
        }
    }
}
