// Stand-in for the Tencent map SDK's marker Animation: keeps duration, interpolator and listener;
// a marker runs it at once to its end state (no frames are drawn here).
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.animation.Interpolator;

public abstract class Animation {
    public long duration;
    public Interpolator interpolator;
    public AnimationListener listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void a(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /** Applies the end state of this animation to the marker. */
    abstract void applyEnd(Marker marker);

    final void run(Marker marker) {
        if (listener != null) {
            listener.a();
        }
        applyEnd(marker);
        if (listener != null) {
            listener.b();
        }
    }
}
