/*
 * Wraps View click handling so that a subclass's onSingleClick runs only when more than
 * intervalMillis has passed since the last accepted click, timed with SystemClock.elapsedRealtime.
 * The constructor sets a 500 ms interval with blocking off, and setBlockWhileBusy returns the
 * listener so it can be chained after construction.
 */
package com.meituan.android.cashier.widget;

import android.os.SystemClock;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Description: 防止重复点击的点击监听
 */
public abstract class NoDuplicateClickListener implements View.OnClickListener{

    public static ChangeQuickRedirect changeQuickRedirect;

    public long intervalMillis;                // 两次点击时间间隔，单位毫秒
    public long lastClickTime;                 // 上次点击的时间
    public boolean blockWhileBusy;             // 当正在响应onSingleClick时，不接受新的点击事件

    public NoDuplicateClickListener(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35b286926f2482ee85dee6ad3e43a2cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35b286926f2482ee85dee6ad3e43a2cb");
            return;
        }
        intervalMillis = 500;
        blockWhileBusy = false;
        lastClickTime = 0;
    }

    /**
     * On single click.
     */
    public abstract void onSingleClick();

    /**
     * 当正在响应onSingleClick时，不接受新的点击事件
     */
    public NoDuplicateClickListener setBlockWhileBusy(boolean blockWhileBusy) {
        this.blockWhileBusy = blockWhileBusy;
        return this;
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[]{ v }, this, changeQuickRedirect, false, "c95cf16785d3d8e292b303603cdee8ff", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{ v }, this, changeQuickRedirect, false, "c95cf16785d3d8e292b303603cdee8ff");
            return;
        }

        // With blocking on, every click after the first accepted one is dropped, because
        // lastClickTime is never cleared within this class.
        if (blockWhileBusy && lastClickTime > 0) {
            return;
        }

        long currentTime = SystemClock.elapsedRealtime();
        // The comparison is strict: with a 500 ms interval and an accepted click at 1000, a click
        // at 1500 is ignored, while one at 1501 is accepted and becomes the new reference.
        if ((currentTime - lastClickTime) > intervalMillis) {
            lastClickTime = currentTime;
            onSingleClick();
        }
    }



}
