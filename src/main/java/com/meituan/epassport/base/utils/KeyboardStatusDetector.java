/*
 * Reports whether the soft keyboard seems shown by comparing the root view's height with the
 * window's visible frame on each global layout pass. attachToView registers the layout hook and
 * setVisibilityListener supplies the callback, which is read at each check, so the two may be
 * called in either order. The callback fires on every layout, even when visibility did not change.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardStatusDetector {

    public KeyboardVisibilityListener visibilityListener;

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

    public KeyboardStatusDetector attachToActivity(Activity activity) {
        return attachToView(activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    public KeyboardStatusDetector attachToView(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboardVisibility(view);
            }
        });
        return this;
    }

    /**
     * For example, at density 2.0 the threshold is 256 px; a 2000 px root with a 1200 px visible
     * frame hides 800 px, so the keyboard counts as visible.
     */
    private void checkKeyboardVisibility(View view) {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        boolean isVisible = false;
        // keyboard counts as shown when the hidden part of the root view exceeds 128dp
        isVisible = (view.getRootView().getHeight() - (r.bottom - r.top)) > metrics.density * 128.0F;

        // With no listener set, the result is computed and dropped.
        if (visibilityListener != null) {
            visibilityListener.onKeyboardVisibilityChanged(isVisible);
        }
    }

    public KeyboardStatusDetector setVisibilityListener(KeyboardVisibilityListener listener) {
        this.visibilityListener = listener;
        return this;
    }
}
