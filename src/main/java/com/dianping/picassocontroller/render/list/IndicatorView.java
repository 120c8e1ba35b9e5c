/*
 * Shows a platform ProgressBar inside a FrameLayout, with its look driven by a few stored fields.
 * The setters only record colour, mode, progress and visibility; refreshProgress then pushes all
 * of them onto the bar at once. setStyle builds the bar from a style code mapped by resolveStyle,
 * and refreshProgress calls it with the small style if no bar exists yet. So callers may set
 * fields in any order, but nothing on screen changes until refreshProgress runs.
 */
package com.dianping.picassocontroller.render.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IndicatorView extends FrameLayout {
    /**
     * When PatchProxy.isSupport reports true for this redirect, each method hands its arguments to
     * accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Null means no tint, so refreshProgress clears any colour filter on the active drawable.
     */
    private Integer color;
    private boolean indeterminate;
    private boolean animating;
    /**
     * A fraction that refreshProgress scales by 1000 to fit the bar's maximum, so 0.25 becomes
     * 250.
     */
    private double progress;
    private ProgressBar progressBar;

    public IndicatorView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "908b0f87694f675475927c7c1221e2bd", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "908b0f87694f675475927c7c1221e2bd", new Class[]{Context.class}, Void.TYPE);
        } else {
            // By default the bar is indeterminate and visible; the other two constructors set the
            // same defaults.
            this.indeterminate = true;
            this.animating = true;
        }
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "eacfc7eaf4618414ab32a99ab011d8a1", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "eacfc7eaf4618414ab32a99ab011d8a1", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            this.indeterminate = true;
            this.animating = true;
        }
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, quickRedirect, false, "cbb3b619299ba0012580a1cd776b523f", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, quickRedirect, false, "cbb3b619299ba0012580a1cd776b523f", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            this.indeterminate = true;
            this.animating = true;
        }
    }

    /**
     * Replaces any existing bar, so the old bar's state is lost and the new one shows nothing set
     * here until refreshProgress.
     */
    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(style)}, this, quickRedirect, false, "e2bdc74beb11eee7f13e4c4e2f326239", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(style)}, this, quickRedirect, false, "e2bdc74beb11eee7f13e4c4e2f326239", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        int styleAttr = resolveStyle(style);
        this.progressBar = new ProgressBar(this.getContext(), (AttributeSet) null, styleAttr);
        // Must stay equal to the 1000.0 factor in refreshProgress, or fractional progress maps to
        // the wrong fill.
        this.progressBar.setMax(1000);
        // Clears the old bar before adding the new one, so at most one bar is ever a child of this
        // layout.
        this.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addView(this.progressBar, params);
    }

    /**
     * Only stores the colour; refreshProgress applies it.
     */
    public void setColor(Integer color) {
        this.color = color;
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
    }

    public void setProgress(double progress) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(progress)}, this, quickRedirect, false, "4ddfa1061549e3bfd14f2a38a2b6601b", 4611686018427387904L, new Class[]{Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(progress)}, this, quickRedirect, false, "4ddfa1061549e3bfd14f2a38a2b6601b", new Class[]{Double.TYPE}, Void.TYPE);
        } else {
            this.progress = progress;
        }
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Pushes mode, progress, visibility and tint onto the bar; setting the fields first and
     * calling this afterwards is the intended order.
     */
    public void refreshProgress() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1988aba9d5c829d22f1c924f89cb5038", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1988aba9d5c829d22f1c924f89cb5038", new Class[0], Void.TYPE);
            return;
        }
        // Creates a small-style bar on demand, so refreshing works even if setStyle was never
        // called.
        if (this.progressBar == null) {
            this.setStyle(0);
        }

        this.progressBar.setIndeterminate(this.indeterminate);
        // The cast truncates rather than rounds: 0.4567 gives 456.
        this.progressBar.setProgress((int) (this.progress * 1000.0D));
        // Hiding uses GONE, so a bar that is not animating takes no space in the layout.
        if (this.animating) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
        }
        Drawable drawable;
        // Reads the mode back from the bar after setIndeterminate, so the tint lands on whichever
        // drawable is actually drawn.
        if (this.progressBar.isIndeterminate()) {
            drawable = this.progressBar.getIndeterminateDrawable();
        } else {
            drawable = this.progressBar.getProgressDrawable();
        }

        if (drawable != null) {
            if (this.color != null) {
                // SRC_IN keeps the drawable's shape and alpha but replaces its colours with the
                // given one.
                drawable.setColorFilter(this.color.intValue(), PorterDuff.Mode.SRC_IN);
            } else {
                drawable.clearColorFilter();
            }

        }
    }

    /**
     * Maps 1 to the platform large progress style; 0 and every other value fall through to the
     * small style.
     */
    public static int resolveStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(style)}, null, quickRedirect, true, "dced902ffb1ad3d2a6d92423c2548413", 4611686018427387904L, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(style)}, null, quickRedirect, true, "dced902ffb1ad3d2a6d92423c2548413", new Class[]{Integer.TYPE}, Integer.TYPE);
        } else {
            switch (style) {
                case 0:
                default:
                    return android.R.attr.progressBarStyleSmall;
                case 1:
                    return android.R.attr.progressBarStyleLarge;
            }
        }
    }
}
