/*
 * Forwards a click to onSingleClick only when more than 1000 ms have passed since the last
 * forwarded click.
 */
package com.meituan.ssologin.utils;

import android.view.View;

/**
 * 限制快速点击
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Clicks that are ignored do not reset lastClickTime, so the 1000 ms window is counted
        // from the last click that was accepted.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
}
