/*
 * Caps how tall a ScrollView measures itself: the limit comes from the baseScrollMaxHeight
 * attribute, and onMeasure shrinks the parent's height constraint to it when that constraint is
 * larger. Each constructor and onMeasure defer to PatchProxy when a patch is registered for them.
 */
package com.meituan.banma.base.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.banma.base.common.ui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MaxHeightScrollView extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pixels, where 0 or less means no cap; inflated from XML without the attribute it is
     * Integer.MAX_VALUE, which is never below a spec size, so there is no cap then either.
     */
    public int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = MaxHeightScrollView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5125647)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5125647);
            return;
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = new Object[]{context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = MaxHeightScrollView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2539455)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2539455);
            return;
        }
    }

    public MaxHeightScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = new Object[]{context, attributeSet, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = MaxHeightScrollView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3378278)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3378278);
            return;
        }
        // Views created in code get a null AttributeSet and a maxHeight of 0; the return after
        // recycle keeps a value read from XML from being overwritten by that 0.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.BaseMaxHeightScrollView);
            this.maxHeight = obtainStyledAttributes.getDimensionPixelSize(R.styleable.BaseMaxHeightScrollView_baseScrollMaxHeight, Integer.MAX_VALUE);
            // The TypedArray is released right after its single read, as the framework requires.
            obtainStyledAttributes.recycle();
            return;
        }
        this.maxHeight = 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        ChangeQuickRedirect changeQuickRedirect = MaxHeightScrollView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4810871)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4810871);
            return;
        }
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // Only the size is replaced and the mode kept: with AT_MOST 1200 px and maxHeight 600 the
        // spec becomes AT_MOST 600, while with maxHeight 1500 it stays 1200. An UNSPECIFIED spec
        // usually carries size 0, so no positive maxHeight is below it and nothing is capped.
        if (this.maxHeight > 0 && this.maxHeight < size) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
