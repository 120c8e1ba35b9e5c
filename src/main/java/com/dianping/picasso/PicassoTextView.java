/*
 * Draws rich text through BaseRichTextView, with an optional canvas clip applied before each draw.
 * getClipper creates a PicassoCanvasClipper on first request and keeps it, and onDraw clips with
 * it before the superclass paints, so no clipping happens until some caller has asked for the
 * clipper. Constructors and overridden methods first offer the call to PatchProxy, which may take
 * it over through accessDispatch in place of the local body.
 */
package com.dianping.picasso;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import com.dianping.richtext.BaseRichTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 重写了android系统的TextView
 */
public class PicassoTextView extends BaseRichTextView implements PicassoCanvasClipper.Clippable {
    /**
     * Static and shared by all instances; every guarded method passes it to PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //画布裁剪器
    private PicassoCanvasClipper clipper;

    public PicassoTextView(Context context) {
        // Chains to the two-argument constructor, which holds the break-strategy setup; this body
        // does nothing beyond the dispatch check.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8e0d576c9a2ca5fcc797ea73f2b47bb3", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8e0d576c9a2ca5fcc797ea73f2b47bb3", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public PicassoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8d2121ab6d9e2b648b58ad402db006db", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8d2121ab6d9e2b648b58ad402db006db", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            // The simple break strategy is set only on API 26 and later; older releases keep
            // TextView's default strategy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //使用简单的换行策略
                setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "794bd2152ee128e39958c57aae15cd82", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "794bd2152ee128e39958c57aae15cd82", new Class[]{Canvas.class}, Void.TYPE);
        } else {
            // clipper stays null until getClipper is first called, so until then text draws
            // unclipped.
            if (clipper != null) {
                clipper.clipCanvas(canvas);
            }
            // Runs after clipCanvas so the clip already set on the canvas applies to the text
            // painted here.
            super.onDraw(canvas);
        }
    }

    @Override
    public PicassoCanvasClipper getClipper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ef6e30f7132463d900ddcf152c524bb", 4611686018427387904L, new Class[0], PicassoCanvasClipper.class)) {
            return (PicassoCanvasClipper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ef6e30f7132463d900ddcf152c524bb", new Class[0], PicassoCanvasClipper.class);
        }

        // Created lazily and kept, so every later call returns the same clipper that onDraw uses.
        if (clipper == null) {
            clipper = new PicassoCanvasClipper();
        }
        return clipper;
    }
}
