/*
 * Turns a single-pointer long press into a drag: a down event queues message 0 with a 1000 ms
 * delay, and if it fires before the pointer lifts, gains a second finger or moves 10 pixels from
 * the down point, the listener gets state 0 and dragging begins. Later moves while dragging report
 * state 1, and up or cancel report state 2. The pending message, the dragging flag and the copied
 * downEvent carry state between handleEvent calls and the callback.
 */
package com.meituan.mtmap.mtsdk.core.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.UiThread;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@UiThread
public class DragGestureDetector extends BaseGesture<DragGestureDetector.OnDragGestureListener> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean dragging = false;
    /**
     * Built with a callback and no Looper, so it runs on the looper of the thread that constructs
     * the detector.
     */
    public Handler longPressHandler;
    public MotionEvent downEvent;

    public DragGestureDetector(Context context, AndroidGesturesManager androidGesturesManager) {
        super(context, androidGesturesManager);
        Object[] objArr = {context, androidGesturesManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "56cc035c0d2a6a408fd9326d1e9c1542", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "56cc035c0d2a6a408fd9326d1e9c1542");
        } else {
            // Fires when the pointer has been held long enough to start a drag.
            this.longPressHandler = new Handler(new Handler.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean handleMessage(Message msg) {
                    Object[] objArr = {msg};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d54960fdf8cf7d331bf80e8d9e8ed49f", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d54960fdf8cf7d331bf80e8d9e8ed49f");
                    }
                    // Without a listener the drag never starts, so dragging stays false and the
                    // next move only clears state.
                    if (listener == null) {
                        return false;
                    }
                    MotionEvent e = getCurrentEvent();
                    if (e != null) {
                        dragging = true;
                        listener.onDrag((int) e.getX(), (int) e.getY(), 0);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public boolean handleEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "376adcf245af005df45fd89dceedf3a4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "376adcf245af005df45fd89dceedf3a4")).booleanValue();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Multi-pointer downs are ignored and leave any pending message and earlier
                // downEvent untouched.
                if (event.getPointerCount() > 1) {
                    return false;
                }
                if (downEvent != null) {
                    downEvent.recycle();
                }
                // MotionEvent.obtain makes a copy that this detector owns; the previous copy is
                // recycled just above before being replaced.
                downEvent = MotionEvent.obtain(event);
                longPressHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down uses itself as the origin, giving a distance of 0.
                if (downEvent == null) {
                    downEvent = MotionEvent.obtain(event);
                }
                // Coordinates are truncated before subtracting: down at (100.7, 200.2) and move at
                // (106.9, 208.0) give (6, 8) and a distance of 10.0, which is not under 10 and so
                // cancels a pending press.
                int moveX = (int) event.getX() - (int) downEvent.getX();
                int moveY = (int) event.getY() - (int) downEvent.getY();
                double moveDistance = Math.sqrt((moveX * moveX) + (moveY * moveY));
                if (longPressHandler.hasMessages(0) && moveDistance < 10.0) {
                    return false;
                }
                // Reached with a pending message only when the move is 10 or more, cancelling the
                // press; reached without one and not dragging after a cancelled or unfired press.
                // Either way, later moves report nothing until the next down.
                if (longPressHandler.hasMessages(0) || !dragging) {
                    longPressHandler.removeMessages(0);
                    dragging = false;
                    return false;
                }
                if (listener != null) {
                    listener.onDrag((int) getCurrentEvent().getX(), (int) getCurrentEvent().getY(), 1);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // State 2 goes to any non-null listener on every up or cancel, even when no drag
                // started.
                dragging = false;
                longPressHandler.removeMessages(0);
                if (listener != null) {
                    listener.onDrag((int) getCurrentEvent().getX(), (int) getCurrentEvent().getY(), 2);
                }
                break;
            // A second finger ends any drag or pending press without notifying the listener.
            case MotionEvent.ACTION_POINTER_DOWN:
                dragging = false;
                longPressHandler.removeMessages(0);
        }
        // Always false, so this detector never makes AndroidGesturesManager.onTouchEvent return
        // true.
        return false;
    }

    public interface OnDragGestureListener {
        /**
         * The returned boolean is ignored by every call in this class.
         */
        boolean onDrag(int x, int y, int state);
    }
}
