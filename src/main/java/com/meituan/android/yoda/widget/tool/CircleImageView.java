/*
 * Keeps an image view at a fixed square size computed from diameter and borderWidth, and routes
 * background color changes to the paint of a ShapeDrawable background.
 */
package com.meituan.android.yoda.widget.tool;

import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.AppCompatImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * A {@link AppCompatImageView} measured as a square of the diameter plus the border on both sides,
 * whose background color is applied to a {@link ShapeDrawable} background.
 */
public class CircleImageView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both fields are in pixels; onMeasure reads them on every measure pass.
     */
    public int diameter;
    public int borderWidth;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objects = {widthMeasureSpec, heightMeasureSpec};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "689156a8021c37ae6381cc34a222d454", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "689156a8021c37ae6381cc34a222d454");
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Overrides whatever the superclass measured: diameter 40 and borderWidth 2 give a 44
            // by 44 view.
            setMeasuredDimension(diameter + borderWidth * 2, diameter + borderWidth * 2);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // The color reaches only a ShapeDrawable background's paint; any other background is left
        // unchanged, since the superclass method is never called.
        Object[] objects = {color};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "e04735fe42b76dacbc7e389ba5f8361a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "e04735fe42b76dacbc7e389ba5f8361a");
        } else if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    /**
     * Passes a null Context to the superclass.
     */
    protected CircleImageView() {
        super(null);
    }

}
