/* Stand-in for the risk-verification SDK's typed-array wrapper: styled attributes that answer the
 * default when they could not be read. */
package com.meituan.android.yoda.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class SafeTypedArray {
    private final TypedArray array;

    private SafeTypedArray(TypedArray array) {
        this.array = array;
    }

    public static SafeTypedArray obtain(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        try {
            return new SafeTypedArray(context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes));
        } catch (RuntimeException e) {
            return new SafeTypedArray(null);
        }
    }

    public int getColor(int index, int defValue) {
        return array == null ? defValue : array.getColor(index, defValue);
    }

    public void recycle() {
        if (array != null) {
            array.recycle();
        }
    }
}
