/*
 * Turns this library's animation models into matching Tencent map SDK animation objects. convert
 * is the entry point: it switches on the animation type, casts to the matching model class and
 * hands off to one builder per kind. The alpha, rotate, scale, translate and emerge builders
 * construct the SDK object from the model's values, then call copyCommonProperties for duration,
 * interpolator and listener. The set builder instead calls convert on every child, so nested sets
 * are converted recursively, and it derives its own interpolator and duration from its flags.
 */
package com.meituan.qcs.android.map.tencentadapter;

import com.meituan.qcs.android.map.model.animation.AlphaAnimation;
import com.meituan.qcs.android.map.model.animation.AnimationSet;
import com.meituan.qcs.android.map.model.animation.EmergeAnimation;
import com.meituan.qcs.android.map.model.animation.RotateAnimation;
import com.meituan.qcs.android.map.model.animation.ScaleAnimation;
import com.meituan.qcs.android.map.model.animation.TranslateAnimation;
import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;

import java.util.List;

public final class TencentAnimConvertUtils {

    /**
     * Returns null for null input and for any type without a case here; each cast relies on
     * getAnimationType matching the model's concrete class, or a ClassCastException is thrown.
     */
    public static Animation convert(com.meituan.qcs.android.map.model.animation.Animation animation) {
        if (animation == null) return null;
        Animation tencentAnimation = null;
        switch (animation.getAnimationType()) {
            case SET:
                tencentAnimation = convertAnimationSet((AnimationSet) animation);
                break;
            case ALPHA:
                tencentAnimation = convertAlphaAnimation((AlphaAnimation) animation);
                break;
            case ROTATE:
                tencentAnimation = convertRotateAnimation((RotateAnimation) animation);
                break;
            case SCALE:
                tencentAnimation = convertScaleAnimation((ScaleAnimation) animation);
                break;
            case TRANSLATE:
                tencentAnimation = convertTranslateAnimation((TranslateAnimation) animation);
                break;
            case EMERGE:
                tencentAnimation = convertEmergeAnimation((EmergeAnimation) animation);
                break;
            default:
                break;
        }
        return tencentAnimation;
    }

    /**
     * Builds a Tencent set from the model's shareInterpolator value, converts and adds the
     * children in list order, and tracks the longest child duration as a fallback for the set's
     * own duration.
     */
    private static com.tencent.tencentmap.mapsdk.maps.model.AnimationSet convertAnimationSet(AnimationSet animationSet) {
        if (animationSet == null) return null;

        com.tencent.tencentmap.mapsdk.maps.model.AnimationSet tencentAnimationSet =
                new com.tencent.tencentmap.mapsdk.maps.model.AnimationSet(animationSet.getShareInterpolator());

        // Running maximum of child durations; it stays 0 when the list is null or empty.
        long duration = 0L;
        int flags = animationSet.getFlags();
        List<com.meituan.qcs.android.map.model.animation.Animation> animations = animationSet.getAnimations();
        if (animations != null) {
            for (com.meituan.qcs.android.map.model.animation.Animation animation : animations) {
                // Recursive call, so a child that is itself a set gets its own flag and duration
                // handling before being added here.
                Animation tencentAnimation = convert(animation);

                // flag 1: each child takes the set's interpolator
                if ((flags & 1) == 1) {
                    tencentAnimation.a(animationSet.getInterpolator());
                }
                // Children are added in the order of the model list.
                tencentAnimationSet.addAnimation(tencentAnimation);

                // Example: children with durations 300 and 500 leave duration at 500.
                if (animation.getDuration() > duration) {
                    duration = animation.getDuration();
                }
            }
        }

        // The set's interpolator is passed to the Tencent set's a method after all children are
        // added, whether or not flag 1 is set.
        tencentAnimationSet.a(animationSet.getInterpolator());

        // flag 2: the set's own duration was set; otherwise the longest child duration is used
        if ((flags & 2) == 2) {
            // Example: calling setDuration(1000) on the model set sets bit 2, so 1000 is used even
            // if one child is longer.
            tencentAnimationSet.setDuration(animationSet.getDuration());
        } else {
            // Example: with no setDuration on the set and children of 300 and 500, the set runs
            // for 500; with an empty or null list it gets 0.
            tencentAnimationSet.setDuration(duration);
        }

        // Repeats the listener wiring of copyCommonProperties, which this builder does not call;
        // listener is captured by the anonymous class, so it must stay effectively final.
        com.meituan.qcs.android.map.model.animation.Animation.AnimationListener listener = animationSet.getAnimationListener();
        if (listener != null) {
            tencentAnimationSet.setAnimationListener(new AnimationListener() {

                @Override
                public void a() {
                    listener.onAnimationStart();
                }

                @Override
                public void b() {
                    listener.onAnimationEnd();
                }
            });
        }

        return tencentAnimationSet;
    }

    /**
     * Passes the from and to alpha straight to the SDK constructor, then copies duration,
     * interpolator and listener.
     */
    private static com.tencent.tencentmap.mapsdk.maps.model.AlphaAnimation convertAlphaAnimation(AlphaAnimation animation) {
        if (animation == null) return null;
        com.tencent.tencentmap.mapsdk.maps.model.AlphaAnimation tencentAnimation =
                new com.tencent.tencentmap.mapsdk.maps.model.AlphaAnimation(animation.getFromAlpha(), animation.getToAlpha());
        copyCommonProperties(animation, tencentAnimation);

        return tencentAnimation;
    }

    private static com.tencent.tencentmap.mapsdk.maps.model.RotateAnimation convertRotateAnimation(RotateAnimation animation) {
        if (animation == null) return null;
        // Argument order matters: from and to degrees first, then pivot X, Y and Z.
        com.tencent.tencentmap.mapsdk.maps.model.RotateAnimation tencentAnimation =
                new com.tencent.tencentmap.mapsdk.maps.model.RotateAnimation(animation.getFromDegrees(), animation.getToDegrees(),
                        animation.getPivotX(), animation.getPivotY(), animation.getPivotZ());
        copyCommonProperties(animation, tencentAnimation);

        return tencentAnimation;
    }

    private static com.tencent.tencentmap.mapsdk.maps.model.ScaleAnimation convertScaleAnimation(ScaleAnimation animation) {
        if (animation == null) return null;
        // Arguments follow the order from X, to X, from Y, to Y.
        com.tencent.tencentmap.mapsdk.maps.model.ScaleAnimation tencentAnimation =
                new com.tencent.tencentmap.mapsdk.maps.model.ScaleAnimation(animation.getFromX(), animation.getToX(),
                        animation.getFromY(), animation.getToY());
        copyCommonProperties(animation, tencentAnimation);

        return tencentAnimation;
    }

    private static com.tencent.tencentmap.mapsdk.maps.model.TranslateAnimation convertTranslateAnimation(TranslateAnimation animation) {
        if (animation == null) return null;
        // The destination is converted to the Tencent LatLng type by TencentConvertUtils before
        // construction.
        com.tencent.tencentmap.mapsdk.maps.model.TranslateAnimation tencentAnimation =
                new com.tencent.tencentmap.mapsdk.maps.model.TranslateAnimation(TencentConvertUtils.toTencentLatLng(animation.getDestination()));
        copyCommonProperties(animation, tencentAnimation);

        return tencentAnimation;
    }

    private static com.tencent.tencentmap.mapsdk.maps.model.EmergeAnimation convertEmergeAnimation(EmergeAnimation animation) {
        if (animation == null) return null;
        // Same pattern as translate, using the emerge location instead of a destination.
        com.tencent.tencentmap.mapsdk.maps.model.EmergeAnimation tencentAnimation =
                new com.tencent.tencentmap.mapsdk.maps.model.EmergeAnimation(TencentConvertUtils.toTencentLatLng(animation.getLocation()));
        copyCommonProperties(animation, tencentAnimation);

        return tencentAnimation;
    }

    /**
     * Shared last step of the five single-kind builders: copies the duration, passes the
     * interpolator to the SDK object's a method, and wraps the listener only when one is set.
     */
    private static void copyCommonProperties(com.meituan.qcs.android.map.model.animation.Animation animation, Animation tencentAnimation) {
        tencentAnimation.setDuration(animation.getDuration());
        tencentAnimation.a(animation.getInterpolator());
        com.meituan.qcs.android.map.model.animation.Animation.AnimationListener listener = animation.getAnimationListener();
        if (listener != null) {
            // Adapts the SDK listener to the model listener: a forwards to onAnimationStart and b
            // to onAnimationEnd.
            tencentAnimation.setAnimationListener(new AnimationListener() {
                @Override
                public void a() {
                    listener.onAnimationStart();
                }

                @Override
                public void b() {
                    listener.onAnimationEnd();
                }
            });
        }
    }
}
