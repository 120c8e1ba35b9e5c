/*
 * Draws a touch ripple for a host view: the host forwards touch events to onTouchEvent and calls
 * draw from its own drawing pass. On a press, startRipple records the touch point and sizes the
 * circle to reach the view's farthest corner. It then runs a ValueAnimator whose value scales that
 * radius, and each frame stores the scale and invalidates the view so draw repaints the circle.
 * The shared flags rippling and pressed decide whether the finished circle stays visible while the
 * finger is still down. Each method except the three setters first asks PatchProxy whether a
 * replacement is registered and, if so, dispatches to it and skips its own body.
 */
package com.meituan.android.yoda.widget.tool;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RippleHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Host that is invalidated on every animation frame; release sets it to null.
     */
    public View view;
    public Paint paint;
    public Animator.AnimatorListener listener;
    public ValueAnimator animator;
    /**
     * Circle centre in view coordinates, truncated to int from the event's float position.
     */
    public Point touchPoint;
    public int duration;
    public float startScale;
    /**
     * Gates draw: set when the animation starts and cleared on cancel, on repeat, on end if not
     * pressed, or on lift after the end.
     */
    public boolean rippling;
    /**
     * Animated multiplier of maxRadius, running from startScale up to 1.
     */
    public float rippleScale;
    public float maxRadius;
    public boolean pressed;

    public RippleHelper(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = RippleHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "dffc06b17d2d6be8b2a51397978873e9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "dffc06b17d2d6be8b2a51397978873e9");
            return;
        }
        this.animator = null;
        this.rippling = false;
        this.rippleScale = 0.0f;
        this.maxRadius = 0.0f;
        this.pressed = false;
        this.view = view;
        this.paint = new Paint();
        this.touchPoint = new Point();
        // Default ripple of 100 ms starting at 70% of full size; startRipple reads these when each
        // ripple begins.
        this.duration = 100;
        this.startScale = 0.7f;
        this.paint.setColor(Color.parseColor("#F0F0F0"));
        this.paint.setAntiAlias(true);
    }

    /**
     * Returns this so setters chain; a ripple already running keeps the values it started with.
     */
    public RippleHelper setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public RippleHelper setStartScale(float startScale) {
        this.startScale = startScale;
        return this;
    }

    // set rippling callback
    public RippleHelper setListener(Animator.AnimatorListener listener) {
        // Receives each animation callback after the helper has updated its own rippling flag.
        this.listener = listener;
        return this;
    }

    // draw ripple
    public void draw(Canvas canvas) {
        Object[] args = {canvas};
        ChangeQuickRedirect redirect = RippleHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e82aea99335e61483c4f34c1b88e21cc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e82aea99335e61483c4f34c1b88e21cc");
            return;
        }
        if (rippling) {
            // Radius grows with the scale: with maxRadius 170 and startScale 0.7, the first frame
            // draws 119 px and the last 170 px.
            canvas.drawCircle(touchPoint.x, touchPoint.y, maxRadius * rippleScale, paint);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        Object[] args = {event};
        ChangeQuickRedirect redirect = RippleHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "775eaf8b170e8658f8166ef1ee83f200",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "775eaf8b170e8658f8166ef1ee83f200");
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Set before starting the ripple so onAnimationEnd can see the finger is still down.
            pressed = true;
            startRipple(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            // the animation already ended while pressed: clear the ripple that was kept
            if (animator != null && !animator.isRunning() && rippling) {
                rippling = false;
                view.invalidate();
            }
        }
        // Returns false in every case, so the caller decides whether the event is consumed.
        return false;
    }

    public void release() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = RippleHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6e476ecab55d7cd1dcc3012e2e2d1fad",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6e476ecab55d7cd1dcc3012e2e2d1fad");
            return;
        }
        if (animator != null) {
            if (animator.isRunning()) {
                // Ending here, before listener is cleared, lets the forwarded onAnimationEnd still
                // reach it.
                animator.end();
            }
            // Detaches the frame callback so no further invalidate calls reach the view.
            animator.removeAllUpdateListeners();
            animator = null;
        }
        listener = null;
        view = null;
    }

    private void startRipple(float touchX, float touchY) {
        Object[] args = {new Float(touchX), new Float(touchY)};
        ChangeQuickRedirect redirect = RippleHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e2c58ed6a792a5bda0a60599d02288b2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e2c58ed6a792a5bda0a60599d02288b2");
            return;
        }
        // A new press during a running ripple is ignored, and the circle keeps its first centre.
        if (animator != null && animator.isRunning()) {
            return;
        }
        touchPoint.set((int) touchX, (int) touchY);
        // Sized once per ripple from the view's size at press time.
        maxRadius = (float) computeMaxRadius();
        if (animator != null) {
            // Drops frame callbacks from the previous animator before it is replaced.
            animator.removeAllUpdateListeners();
        }
        animator = ValueAnimator.ofFloat(startScale, 1.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rippling = true;
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // While still pressed the full-size circle stays drawn; the UP or CANCEL branch of
                // onTouchEvent clears it later.
                if (!pressed) {
                    rippling = false;
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                rippling = false;
                if (listener != null) {
                    listener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                rippling = false;
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });
        animator.addUpdateListener(animation -> onRippleUpdate(animation));
        animator.start();
    }

    private void onRippleUpdate(ValueAnimator animation) {
        Object[] args = {animation};
        ChangeQuickRedirect redirect = RippleHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0555f9a648278eca85d7a6d94484802a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0555f9a648278eca85d7a6d94484802a");
            return;
        }
        // Animator was built with ofFloat, so the value unboxes as Float.
        rippleScale = (Float) animation.getAnimatedValue();
        // Each frame requests a redraw so the host calls draw with the new scale.
        view.invalidate();
    }

    // distance from the touch point to the farthest corner of the view
    private double computeMaxRadius() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = RippleHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fa871fd1befb907a794ab0bcc84046d3",
                4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(args, this, redirect, false,
                    "fa871fd1befb907a794ab0bcc84046d3");
        }
        // Integer halves pick the quadrant; for a 200×100 view touched at (50, 20) the first
        // branch gives sqrt(150² + 80²) = 170. A point on a midline takes the earliest matching
        // branch.
        if (touchPoint.x <= view.getWidth() / 2 && touchPoint.y <= view.getHeight() / 2) {
            return Math.sqrt(Math.pow((view.getWidth() - touchPoint.x), 2) + Math.pow((view.getHeight() - touchPoint.y), 2));
        } else if (touchPoint.x >= view.getWidth() / 2 && touchPoint.y <= view.getHeight() / 2) {
            return Math.sqrt(Math.pow((touchPoint.x), 2) + Math.pow((view.getHeight() - touchPoint.y), 2));
        } else if (touchPoint.x <= view.getWidth() / 2 && touchPoint.y >= view.getHeight() / 2) {
            return Math.sqrt(Math.pow((view.getWidth() - touchPoint.x), 2) + Math.pow((touchPoint.y), 2));
        } else {
            return Math.sqrt(Math.pow((touchPoint.x), 2) + Math.pow((touchPoint.y), 2));
        }
    }
}
