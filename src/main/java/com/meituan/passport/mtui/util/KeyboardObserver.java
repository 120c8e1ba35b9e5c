/*
 * Watches global layout passes to detect the soft keyboard, scrolls a view so the content stays
 * visible, and scrolls it back when the keyboard closes. startObserving registers an inner layout
 * listener on the scroll view's tree observer. On each pass the listener compares the decor root
 * height with the visible display frame to decide whether the keyboard is open, and adds every
 * scroll it applies to scrollOffset. scrollBackToOrigin and resetScroll undo that total with one
 * scrollBy. Every method first lets a Robust patch take over through PatchProxy, in which case the
 * body below is skipped.
 */
package com.meituan.passport.mtui.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.passport.LoginActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ViewUtil;

public class KeyboardObserver {
    /**
     * Per instance, like heightCached: each instance keeps its own first measurement.
     */
    private int cachedInitialSpace;
    /**
     * Net vertical distance scrolled on scrollView since the last return to origin; positive
     * values mean the view was scrolled down.
     */
    private int scrollOffset;
    /**
     * While false, onGlobalLayout returns right after logging.
     */
    private boolean listening;
    private View scrollView;
    private View inputView;
    private View contentView;
    private GlobalLayoutListenerImpl layoutListener;
    private Activity activity;
    private String logTag;
    /**
     * Set only by getCachedInitialSpace and never cleared, so the baseline stays at the first
     * measurement this instance makes.
     */
    private boolean heightCached;
    public static ChangeQuickRedirect changeQuickRedirect;

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    /**
     * rootView is kept as contentView, whose bottom edge is used to measure the space below the
     * content. Nothing is registered until startObserving.
     */
    public KeyboardObserver(Activity activity, View scrollView, View rootView, View inputView) {
        if (PatchProxy.isSupport(new Object[]{activity, scrollView, rootView, inputView}, this, changeQuickRedirect, false, "59557ab17f05d63371f8f0b56615c55a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, scrollView, rootView, inputView}, this, changeQuickRedirect, false, "59557ab17f05d63371f8f0b56615c55a");
            return;
        }
        this.logTag = "log_tag";
        this.scrollOffset = 0;
        this.heightCached = false;
        this.scrollView = scrollView;
        this.contentView = rootView;
        this.activity = activity;
        this.inputView = inputView;
    }

    public void startObserving() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecbcd3db41b5e858d20f7471dee60343", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecbcd3db41b5e858d20f7471dee60343");
            return;
        }
        listening = true;
        // The listener is created lazily and reused; stopObserving nulls it, so the next start
        // builds a new one. Given the constructor's parameter order, contentView becomes the
        // listener's inputView and inputView becomes its toolbarView.
        if (layoutListener == null) {
            layoutListener = new GlobalLayoutListenerImpl(scrollView, contentView, inputView);
        }
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void stopObserving() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "474ac22a240c2c5c4ea42821aa4d0fb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "474ac22a240c2c5c4ea42821aa4d0fb5");
            return;
        }
        // Cleared first, so a layout pass that still reaches the listener does nothing even before
        // removal.
        listening = false;
        if (null != layoutListener) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (null != layoutListener) {
            layoutListener = null;
        }
    }

    public void resetScroll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81300c3b9524b77ed13e1f00d7469f58", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81300c3b9524b77ed13e1f00d7469f58");
            return;
        }
        scrollBackToOrigin();
    }

    private void scrollBackToOrigin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aad90f4d07411fc84949ef0e16053398", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aad90f4d07411fc84949ef0e16053398");
            return;
        }
        // Negating the accumulated offset returns the view to where it was before any keyboard
        // scroll. For example, an offset of 150 gives scrollBy(0, -150); resetting to 0 makes a
        // second call a no-op.
        int offset = -scrollOffset;
        scrollView.scrollBy(0, offset);
        scrollOffset = 0;
    }

    private int computeScrollDistance() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d0327e8407e0002d1477d4bfff17508", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d0327e8407e0002d1477d4bfff17508");
        }
        // The result is how much the space below the content shrank since the baseline; for
        // example, a baseline of 200 and 50 now gives a scroll of 150. If the first measurement
        // happens while the keyboard is already open, that state becomes the baseline.
        int belowContentSpace = computeBelowContentSpace();
        return getCachedInitialSpace() - belowContentSpace;
    }

    private int computeBelowContentSpace() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de695082606397b411836c274cf8e4d2", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de695082606397b411836c274cf8e4d2");
        }
        // Window coordinates. For example, a root height of 2000 with the content top at 300 and a
        // content height of 1500 gives 2000 - 1800 = 200.
        int rootH = activity.getWindow().getDecorView().getRootView().getHeight();
        int[] pos = new int[2];
        contentView.getLocationInWindow(pos);
        int contentBottom = pos[1] + contentView.getHeight();
        return rootH - contentBottom;
    }

    private boolean isKeyboardOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b886e1d5e0f20892e7f1d80fea5225f2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b886e1d5e0f20892e7f1d80fea5225f2");
        }

        int windowHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int kbHeight = computeKeyboardHeight();
        // For example, 700 / 2000 = 0.35 counts as open, while a 400 px gap (0.2) does not.
        double ratio = (double) kbHeight / windowHeight;
        return ratio > 0.3;
    }

    private int getCachedInitialSpace() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7cad72c0fcf91dcece724a828c388da", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7cad72c0fcf91dcece724a828c388da");
        }
        if (!heightCached) {
            cachedInitialSpace = computeBelowContentSpace();
            heightCached = true;
        }
        return cachedInitialSpace;
    }

    private int computeKeyboardHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "64a8dc5c5e53e8bbaa29c3034d60cc99", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "64a8dc5c5e53e8bbaa29c3034d60cc99");
        }
        Rect avaiRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(avaiRect);
        // The part of the root below the visible frame's bottom is taken as the keyboard height;
        // for example, 2000 - 1300 = 700.
        return activity.getWindow().getDecorView().getRootView().getHeight() - avaiRect.bottom;
    }

    public void release() {

    }

    private class GlobalLayoutListenerImpl implements ViewTreeObserver.OnGlobalLayoutListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View anchorView;
        private View inputView;
        private View toolbarView;

        public GlobalLayoutListenerImpl(View anchorView, View inputView, View toolbarView) {
            if (PatchProxy.isSupport(new Object[]{KeyboardObserver.this, anchorView, inputView, toolbarView}, this, changeQuickRedirect, false, "9354ad1f2b574dcdae5f45112f1f5e97", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{KeyboardObserver.this, anchorView, inputView, toolbarView}, this, changeQuickRedirect, false, "9354ad1f2b574dcdae5f45112f1f5e97");
                return;
            }
            this.anchorView = anchorView;
            this.inputView = inputView;
            this.toolbarView = toolbarView;
        }

        @Override
        public void onGlobalLayout() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb558f974190d297ccd7adcecb0d237d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb558f974190d297ccd7adcecb0d237d");
                return;
            }
            // Logged on every layout pass, with the tag set through setLogTag, even when not
            // listening.
            System.out.println("KeyboardObserver-->>" + logTag + "-->>onGlobalLayout");
            if (!listening) {
                return;
            }
            int spaceDouble;
            // This branch runs when the baseline space below the content is at least the keyboard
            // height. The scroll then comes from how much that space shrank, not from the input
            // position.
            if (isKeyboardOpen() && getCachedInitialSpace() >= computeKeyboardHeight()) {
                // the layout did not shrink: scroll by the space the keyboard took below the content
                spaceDouble = computeScrollDistance();
                anchorView.scrollBy(0, spaceDouble);
                scrollOffset += spaceDouble;
                return;
            }
            Rect rect = new Rect();
            // rect.bottom is the lowest visible pixel of the window, which is the keyboard's top
            // edge when the keyboard is open.
            anchorView.getWindowVisibleDisplayFrame(rect);
            if (isKeyboardOpen()) {
                // scroll the input above the keyboard, but no further than below the toolbar
                int[] location = new int[2];
                int[] screenloc = new int[2];
                inputView.getLocationInWindow(location);
                toolbarView.getLocationOnScreen(screenloc);
                // The cast requires the activity to be a LoginActivity. The cap is toolbarView's
                // screen y minus the toolbar height and the status bar height.
                int toolbarBottomLocation = screenloc[1] - ((LoginActivity) activity).getToolBarHeight() - ViewUtil.getStatusBarHeight(activity);
                // How far the listener's inputView extends past the visible bottom; for example, a
                // bottom of 1500 against rect.bottom 1300 gives 200.
                int inputViewBottomLocation = location[1] + inputView.getHeight() - rect.bottom;
                // Takes the smaller value: with 200 needed and a cap of 120, the view scrolls by
                // 120.
                int scrollingDis = toolbarBottomLocation > inputViewBottomLocation ? inputViewBottomLocation : toolbarBottomLocation;
                anchorView.scrollBy(0, scrollingDis);
                // Accumulated across passes, so a later scrollBackToOrigin undoes every scroll in
                // one call.
                scrollOffset += scrollingDis;
            } else {
                // With the keyboard judged closed, any accumulated scroll is undone and the offset
                // returns to 0.
                scrollBackToOrigin();
            }
        }
    }
}
