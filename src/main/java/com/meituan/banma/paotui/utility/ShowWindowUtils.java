/*
 * Shows a caller-supplied view as a floating window at given screen coordinates through the system
 * WindowManager. It can shrink that window to an anchor view's size after it is added, and it
 * removes the window when a touch lands outside it. show must run first, because it sets
 * windowManager, layoutParams and overlayView, which resizeToView and dismiss rely on. Each method
 * except getCurrentState first asks PatchProxy whether the redirect supports the call; if so it
 * dispatches there and skips its own body.
 */
package com.meituan.banma.paotui.utility;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowWindowUtils {
    /**
     * Static redirect handed to PatchProxy by every patchable method; it decides whether a
     * method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View overlayView;
    /**
     * Copied into currentState on an outside-touch dismissal; -1 until show sets it.
     */
    public int targetState;
    /**
     * Holds -1 except during the 200 ms after an outside-touch dismissal, when it equals
     * targetState.
     */
    public int currentState;

    public ShowWindowUtils() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12866152)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12866152);
            return;
        }
        this.windowManager = null;
        this.layoutParams = null;
        this.targetState = -1;
        this.currentState = -1;
    }

    public void show(Context context, int x, int y, int windowWidth, int windowHeight, View overlayView, View anchorView, int targetState) {
        Object[] objArr = {context, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(windowWidth), Integer.valueOf(windowHeight), overlayView, anchorView, Integer.valueOf(targetState)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1314077)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1314077);
            return;
        }
        this.targetState = targetState;
        this.layoutParams = new WindowManager.LayoutParams();
        // With top-left gravity, x and y are offsets from the screen's top-left corner, which
        // resizeToView's arithmetic depends on.
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.x = x;
        this.layoutParams.y = y;
        this.layoutParams.width = windowWidth;
        this.layoutParams.height = windowHeight;
        this.layoutParams.flags = 262408;
        this.layoutParams.format = -3;
        // The manager is fetched once and reused, so context matters only on the first show.
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) context.getSystemService("window");
        }
        this.overlayView = overlayView;
        this.overlayView.setOnTouchListener((v, event) -> onOverlayTouch(v, event));
        this.windowManager.addView(this.overlayView, this.layoutParams);
        if (anchorView != null) {
            // Posting to the overlay's queue runs the resize after addView has been processed
            // rather than inside show.
            this.overlayView.post(() -> resizeToView(anchorView));
        }
    }

    private boolean onOverlayTouch(View v, MotionEvent event) {
        Object[] objArr = {v, event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1598446)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1598446)).booleanValue();
        }
        // A touch outside the window dismisses it
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dismiss();
            // Records which state was just dismissed, so a caller reading getCurrentState soon
            // after sees targetState instead of -1.
            this.currentState = this.targetState;
            if (this.overlayView != null) {
                this.overlayView.postDelayed(() -> resetState(), 200L);
            }
        }
        // Returning false leaves the event unconsumed, so other handling still sees it.
        return false;
    }

    private void resetState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10872835)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10872835);
        } else {
            this.currentState = -1;
        }
    }

    private void resizeToView(View anchorView) {
        Object[] objArr = {anchorView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16401137)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16401137);
            return;
        }
        // keep the bottom edge in place while fitting the window to the anchor's size
        int targetHeight = anchorView.getHeight();
        // Moves y by the height change so the bottom edge stays put: y 500 with height 300 and an
        // anchor 200 high gives y 600, height 200, bottom still 800.
        this.layoutParams.y = (this.layoutParams.y - targetHeight) + this.layoutParams.height;
        this.layoutParams.height = targetHeight;
        // Width becomes the smaller of the anchor's width and the requested width, so the window
        // only narrows.
        this.layoutParams.width = anchorView.getWidth() < this.layoutParams.width ? anchorView.getWidth() : this.layoutParams.width;
        this.windowManager.updateViewLayout(this.overlayView, this.layoutParams);
    }

    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11043913)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11043913);
            return;
        }
        // Catching Exception also covers removing a view that is not attached and calling dismiss
        // before show has set windowManager, so a repeated dismiss does not throw.
        try {
            this.windowManager.removeView(this.overlayView);
        } catch (Exception e) {
            // the view may not be attached
        }
    }

    /**
     * Returns targetState during the 200 ms after an outside-touch dismissal, and -1 at other
     * times.
     */
    public int getCurrentState() {
        return this.currentState;
    }
}
