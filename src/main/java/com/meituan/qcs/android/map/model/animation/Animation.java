package com.meituan.qcs.android.map.model.animation;

import android.view.animation.Interpolator;

/**
 * Base of the marker animations: its type tells the converters which subclass it is; duration,
 * interpolator and listener are shared by all of them.
 */
public abstract class Animation {

    public enum AnimationType {
        SET, ALPHA, ROTATE, SCALE, TRANSLATE, EMERGE
    }

    protected AnimationType animationType;
    private long duration;
    private Interpolator interpolator;
    private AnimationListener animationListener;

    public AnimationType getAnimationType() {
        return animationType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public AnimationListener getAnimationListener() {
        return animationListener;
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
