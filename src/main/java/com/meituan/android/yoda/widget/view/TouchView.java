/*
 * Records the user's stroke over the image as timed points, draws the stroke as a path and reports
 * each touch type to the listener. A down event clears the previous stroke and restores the normal
 * colour, so each gesture starts fresh even after showError. The caller reads the recorded points
 * through getMotionList and the first touch's wall-clock time through getmFirstDownTime.
 */
package com.meituan.android.yoda.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture the user draws a line on: it keeps the line's points (at most 200), draws the line,
 * red after a mistake, and tells its listener each touch (0 down, 1 up, 2 move).
 */
public class TouchView extends AppCompatImageView {
    /**
     * Points past this count are dropped, but their touches are still redrawn and reported to the
     * listener.
     */
    private static final int MAX_POINTS = 200;
    private final List<Point> motion = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Listener listener;
    /**
     * Set by the caller. Each point's time is the current time in ms minus this value, so leaving
     * it at 0 gives raw epoch ms.
     */
    private long initTime;
    private long firstDownTime;
    private boolean touchable = true;

    public interface Listener {
        void onTouchEvent(int action);
    }

    /** A point of the line: where, when (since the view was shown) and which touch (0, 1, 2). */
    public static class Point {
        private final float x;
        private final float y;
        private final long time;
        private final int eventType;

        Point(float x, float y, long time, int eventType) {
            this.x = x;
            this.y = y;
            this.time = time;
            this.eventType = eventType;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public long getTime() {
            return time;
        }

        public int getEventType() {
            return eventType;
        }
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.parseColor("#06C1AE"));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public long getmFirstDownTime() {
        return firstDownTime;
    }

    public List<Point> getMotionList() {
        // This returns the live list, which the next down event clears and later touches append
        // to.
        return motion;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /** Draws the line red: the attempt failed. */
    public void showError() {
        paint.setColor(Color.RED);
        invalidate();
    }

    public void reset() {
        motion.clear();
        paint.setColor(Color.parseColor("#06C1AE"));
        invalidate();
    }

    public void release() {
        listener = null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            // Returning false lets the touch go to the parent instead.
            return false;
        }
        int action = event.getActionMasked();
        // Every action other than down and up, including cancel and extra-pointer events, is
        // recorded as 2.
        int type = action == MotionEvent.ACTION_DOWN ? 0 : action == MotionEvent.ACTION_UP ? 1 : 2;
        if (type == 0) {
            // reset runs before the down point is added, so the new stroke's first point survives.
            reset();
            firstDownTime = System.currentTimeMillis();
        }
        if (motion.size() < MAX_POINTS) {
            motion.add(new Point(event.getX(), event.getY(), System.currentTimeMillis() - initTime, type));
        }
        invalidate();
        if (listener != null) {
            listener.onTouchEvent(type);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At least two points are needed before a segment can be drawn.
        if (motion.size() < 2) {
            return;
        }
        Path path = new Path();
        // The loop draws a line to the first point as well, which adds only a zero-length segment.
        path.moveTo(motion.get(0).getX(), motion.get(0).getY());
        for (Point point : motion) {
            path.lineTo(point.getX(), point.getY());
        }
        canvas.drawPath(path, paint);
    }
}
