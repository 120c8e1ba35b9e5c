/*
 * A ScrollView whose height can be capped by a maximum read from its XML attributes. The
 * three-argument constructor, which the other two delegate to, reads the cap once into mMaxHeight.
 * onMeasure then swaps the parent's height spec for an AT_MOST spec of that size whenever the cap
 * is positive. Each method first asks PatchProxy whether a replacement is registered under its
 * numeric id, and if so dispatches to it instead of running its own body.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollViewWithMaxHeight extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maximum height in pixels. 0, the default when the attribute is absent, or any negative value
     * means no cap.
     */
    public int mMaxHeight;

    public ScrollViewWithMaxHeight(Context context) {
        // Because of the delegation, initialize has already run before this constructor's own
        // patch check, so a dispatch here does not undo the attribute reading.
        this(context, null, 0);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewWithMaxHeight.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8770944)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8770944);
        }
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = new Object[]{context, attrs};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewWithMaxHeight.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10125637)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10125637);
        }
    }

    public ScrollViewWithMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Object[] objArr = new Object[]{context, attrs, Integer.valueOf(defStyle)};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewWithMaxHeight.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7636749)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7636749);
        } else {
            // Reached only when no patch takes over, so a patched three-argument constructor also
            // skips reading the cap.
            initialize(context, attrs);
        }
    }

    private void initialize(Context context, AttributeSet attrs) {
        Object[] objArr = new Object[]{context, attrs};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewWithMaxHeight.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5821667)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5821667);
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollViewWithMaxHeight);
        // Index 0 is the first attribute of the styleable array, and the current value 0 is the
        // fallback. getLayoutDimension also accepts match_parent and wrap_content, returning -1 or
        // -2, which the positive check in onMeasure treats as no cap.
        this.mMaxHeight = a.getLayoutDimension(0, this.mMaxHeight);
        // The TypedArray must be recycled once the value has been copied out.
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = new Object[]{Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect = ScrollViewWithMaxHeight.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15789897)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15789897);
            return;
        }
        if (this.mMaxHeight > 0) {
            // The parent's spec is replaced, not
            // combined: with a 300px cap, 500px of content measures 300 and scrolls, and 120px of
            // content measures 120.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.mMaxHeight, View.MeasureSpec.AT_MOST);
        }
        // With no cap, the parent's height spec passes through unchanged. The width spec is never
        // altered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
