/*
 * Callbacks a map can implement to receive raw events, gesture start and end, and per-gesture
 * updates such as scale, rotate, shove, fling, scroll and drag.
 */
package com.meituan.mtmap.mtsdk.core.gesture;

import android.view.MotionEvent;

public interface IGestureListener {

    void onGestureStart();

    void onMotionEvent(MotionEvent event);

    boolean onScaleChange(double scale);

    boolean onFling(double velocityX, double velocityY);

    boolean onScale(double scale, double x, double y);

    boolean onSwipe(double x, double y, double xVelocity, double yVelocity);

    boolean onRotate(double focusX, float degrees, float delta);

    boolean onShove(float beta, float pixeldelta);

    /**
     * Same signature as DragGestureDetector.OnDragGestureListener, where state is 0 for start, 1
     * for move and 2 for end.
     */
    boolean onDrag(int x, int y, int state);

    void onMove(float distanceY, float distanceX);

    boolean onDown(MotionEvent event);

    void onGestureEnd();

    void onScrollEnd(float distanceX, float distanceY);

    boolean onScroll(float x, float y);

    boolean onTap(MotionEvent event);
}
