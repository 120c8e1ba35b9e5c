/*
 * Wraps the support-library SwipeRefreshLayout so that an IllegalArgumentException or
 * IndexOutOfBoundsException thrown while it handles touches is caught instead of propagating. Each
 * touch callback first lets the PatchProxy dispatch take over. If it does not, the callback falls
 * back to the parent with those exceptions caught.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 捕获触摸事件处理中抛出的异常的SwipeRefreshLayout
 */
public class FixedSwipeRefreshLayout extends SwipeRefreshLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    public FixedSwipeRefreshLayout(Context context) {
        super(context);
        Object[] datm = {context};
        ChangeQuickRedirect changeQuickRedirect = FixedSwipeRefreshLayout.changeQuickRedirect;
        // When PatchProxy.isSupport reports a handler, accessDispatch runs it. The constructor
        // does nothing more in either case, because the superclass call has already set up the
        // view.
        if (PatchProxy.isSupport(datm, this, changeQuickRedirect, 14890600)) {
            PatchProxy.accessDispatch(datm, this, changeQuickRedirect, 14890600);
        }
    }

    public FixedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] datm = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = FixedSwipeRefreshLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(datm, this, changeQuickRedirect, 14571488)) {
            PatchProxy.accessDispatch(datm, this, changeQuickRedirect, 14571488);
        }
    }

    public boolean mAcceptEvents;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Object[] datm = {ev};
        ChangeQuickRedirect changeQuickRedirect = FixedSwipeRefreshLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(datm, this, changeQuickRedirect, 15755960)) {
            // A dispatched handler's result replaces the whole method, so the try block below is
            // skipped.
            return (boolean) PatchProxy.accessDispatch(datm, this, changeQuickRedirect, 15755960);
        }
        try{
            return super.onInterceptTouchEvent(ev);
        }
        catch(IllegalArgumentException | IndexOutOfBoundsException e){
            // Returning false means the gesture is not intercepted and the event goes on to the
            // children. The failing event is dropped rather than crashing touch dispatch.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] datm = {ev};
        ChangeQuickRedirect changeQuickRedirect = FixedSwipeRefreshLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(datm, this, changeQuickRedirect, 3567346)) {
            return (boolean) PatchProxy.accessDispatch(datm, this, changeQuickRedirect, 3567346);
        }
        try{
            return super.onTouchEvent(ev);
        }
        catch(IllegalArgumentException | IndexOutOfBoundsException e){
            // Returning false reports this event as not consumed after the parent threw on it.
            return false;
        }
    }

}
