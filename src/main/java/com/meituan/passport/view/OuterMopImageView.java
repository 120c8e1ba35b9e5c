package com.meituan.passport.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** The outer carrier login page's picture; playAnimation starts it when it is an animation. */
public class OuterMopImageView extends AppCompatImageView {

    public OuterMopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnimation() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
