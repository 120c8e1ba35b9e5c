/*
 * Groups child animations with a shared-interpolator choice and a bit field of flags that the
 * Tencent converter reads to choose each child's interpolator and the set's duration.
 */
package com.meituan.qcs.android.map.model.animation;

import java.util.ArrayList;

public class AnimationSet extends Animation {

    private ArrayList<Animation> animations;
    private boolean shareInterpolator;
    /**
     * Bit 1 makes each child take the set's interpolator on conversion; bit 2 is set by
     * setDuration below.
     */
    private int flags;

    @Override
    public void setDuration(long duration) {
        // marks that the set's own duration was given explicitly
        this.flags |= 2;
        super.setDuration(duration);
    }

    public int getFlags() {
        return flags;
    }

    public ArrayList<Animation> getAnimations() {
        return animations;
    }

    public boolean getShareInterpolator() {
        return shareInterpolator;
    }
}
