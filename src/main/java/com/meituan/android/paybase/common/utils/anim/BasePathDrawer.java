package com.meituan.android.paybase.common.utils.anim;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Draws one path over time from key frames: the part of the path between the start and end
 * fractions, turned by the rotation (degrees, about the path's centre), moved by the translations,
 * faded by the alpha and coloured by the colour key frames. A subclass sets its key frames in
 * initAnimation and its length in getDuration (-1 holds the last frame for ever); it runs once, a
 * set number of passes, or for ever (-1), after its start delay, and tells its listener when its
 * last pass ends (posted to the main thread, as the listener may change the drawers being drawn).
 */
public abstract class BasePathDrawer {

    public interface DrawListener {
        void onDrawFinished();
    }

    /** Values (or colours) at key times in ms, linear in between, held before the first and after the last. */
    public static class KeyFrames {
        private int[] keyTimes = {0};
        private float[] values;
        private int[] colors;

        KeyFrames(float value) {
            values = new float[]{value};
        }

        public KeyFrames setKeyTimes(int... keyTimes) {
            this.keyTimes = keyTimes;
            return this;
        }

        public KeyFrames setValues(float... values) {
            this.values = values;
            return this;
        }

        public KeyFrames setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public int[] getKeyTimes() {
            return keyTimes;
        }

        /** The index of the last key time at or before time, and the fraction towards the next. */
        private float position(int time) {
            int last = Math.min(keyTimes.length, colors != null ? colors.length : values.length) - 1;
            if (time <= keyTimes[0] || last == 0) {
                return 0;
            }
            for (int i = 0; i < last; i++) {
                if (time < keyTimes[i + 1]) {
                    return i + (time - keyTimes[i]) / (float) (keyTimes[i + 1] - keyTimes[i]);
                }
            }
            return last;
        }

        public float getValue(int time) {
            float position = position(time);
            int i = (int) position;
            float fraction = position - i;
            return fraction == 0 ? values[i] : values[i] + (values[i + 1] - values[i]) * fraction;
        }

        public int getColor(int time) {
            float position = position(time);
            int i = (int) position;
            float fraction = position - i;
            if (fraction == 0) {
                return colors[i];
            }
            int from = colors[i];
            int to = colors[i + 1];
            return Color.argb(mix(Color.alpha(from), Color.alpha(to), fraction), mix(Color.red(from), Color.red(to), fraction),
                    mix(Color.green(from), Color.green(to), fraction), mix(Color.blue(from), Color.blue(to), fraction));
        }

        private static int mix(int from, int to, float fraction) {
            return Math.round(from + (to - from) * fraction);
        }
    }

    private final Path path;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final KeyFrames rotation = new KeyFrames(0f);
    private final KeyFrames start = new KeyFrames(0f);
    private final KeyFrames end = new KeyFrames(1f);
    private final KeyFrames alpha = new KeyFrames(1f);
    private final KeyFrames translateX = new KeyFrames(0f);
    private final KeyFrames translateY = new KeyFrames(0f);
    private final KeyFrames color = new KeyFrames(0f);
    private int startDelay;
    private int repeatCount = 1;
    /** Passes after which the drawer stops (counted from its start), or -1 for none. */
    private long lastPass = 0;
    private long startTime = -1;
    private boolean finished;
    private DrawListener drawListener;

    public BasePathDrawer(Path path) {
        this.path = path;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        initAnimation();
    }

    public abstract int getDuration();

    public abstract void initAnimation();

    /** Called with the current time before each frame is drawn. */
    public void update(int time) {
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }

    public KeyFrames getRotationAnimator() {
        return rotation;
    }

    public KeyFrames getStartAnimator() {
        return start;
    }

    public KeyFrames getEndAnimator() {
        return end;
    }

    public KeyFrames getAlphaAnimator() {
        return alpha;
    }

    public KeyFrames getTranslateXAnimator() {
        return translateX;
    }

    public KeyFrames getTranslateYAnimator() {
        return translateY;
    }

    public KeyFrames getColorAnimator() {
        return color;
    }

    public BasePathDrawer setStartDelay(int startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    /** The passes to run, -1 for ever; set while running, the count starts at the current pass. */
    public BasePathDrawer setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        lastPass = repeatCount < 0 ? -1 : (isStarted() ? currentPass() : 0) + Math.max(repeatCount, 1);
        return this;
    }

    public void setDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        finished = false;
        setRepeatCount(repeatCount);
    }

    public boolean isStarted() {
        return startTime >= 0;
    }

    public boolean isFinished() {
        return finished;
    }

    private long elapsed() {
        return SystemClock.uptimeMillis() - startTime - startDelay;
    }

    private long currentPass() {
        int duration = getDuration();
        return duration > 0 && elapsed() > 0 ? elapsed() / duration : 0;
    }

    /** The time within the current pass, in ms; the last frame's time once the last pass ended. */
    public int getCurrentTime() {
        long elapsed = Math.max(elapsed(), 0);
        int duration = getDuration();
        if (duration <= 0) {
            return (int) elapsed;
        }
        if (lastPass >= 0 && elapsed >= lastPass * duration) {
            if (!finished) {
                finished = true;
                final DrawListener listener = drawListener;
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(listener::onDrawFinished);
                }
            }
            return duration;
        }
        return (int) (elapsed % duration);
    }

    /** Draws the current frame; nothing before start or during the start delay. */
    public void draw(Canvas canvas) {
        if (!isStarted() || elapsed() < 0) {
            return;
        }
        int time = getCurrentTime();
        update(time);
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        Path segment = new Path();
        measure.getSegment(start.getValue(time) * length, end.getValue(time) * length, segment, true);
        int baseAlpha = 255;
        if (color.colors != null) {
            int current = color.getColor(time);
            paint.setColor(current);
            baseAlpha = Color.alpha(current);
        }
        paint.setAlpha((int) (baseAlpha * alpha.getValue(time)));
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        canvas.save();
        canvas.translate(translateX.getValue(time), translateY.getValue(time));
        canvas.rotate(rotation.getValue(time), bounds.centerX(), bounds.centerY());
        canvas.drawPath(segment, paint);
        canvas.restore();
    }
}
