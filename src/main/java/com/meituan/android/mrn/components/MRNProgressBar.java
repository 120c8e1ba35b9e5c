/*
 * Shows a frame animation that runs only while the view is attached and not gone. The constructor
 * keeps the background drawable if it is an AnimationDrawable, and the attach, visibility and
 * detach callbacks then start or stop that one drawable. If the background is anything else, or
 * there is none, every callback only calls its superclass.
 */
package com.meituan.android.mrn.components;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MRNProgressBar extends ImageView {
    /**
     * Set once in the constructor from the background present at that moment, such as one given by
     * XML attributes; a background set later is never picked up, and null means no animation is
     * driven.
     */
    private AnimationDrawable animationDrawable;

    public MRNProgressBar(Context context) {
        this(context, null);
    }

    public MRNProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable icon = getBackground();
        if (icon != null && icon instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) icon;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts as soon as the view enters a window, before any visibility change has been
        // reported.
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops and only VISIBLE starts, so INVISIBLE leaves the animation in whatever
        // state it was already in.
        if (visibility == GONE && animationDrawable != null) {
            animationDrawable.stop();
        } else if (visibility == VISIBLE && animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the drawable from running for a view that is no longer shown.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }
}
