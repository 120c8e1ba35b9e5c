// Stand-in for the Tencent map SDK's AnimationSet: runs its children in order.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    public final boolean shareInterpolator;
    public final List<Animation> animations = new ArrayList<>();

    public AnimationSet(boolean shareInterpolator) {
        this.shareInterpolator = shareInterpolator;
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    @Override
    void applyEnd(Marker marker) {
        // Each child's end state is applied in turn. The SDK plays the children together.
        for (Animation animation : animations) {
            if (animation != null) {
                animation.run(marker);
            }
        }
    }
}
