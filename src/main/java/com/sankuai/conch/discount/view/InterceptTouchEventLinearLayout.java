/*
 * A LinearLayout that consumes every touch event reaching its own onTouchEvent, so touches on its
 * empty areas do not pass through to views beneath it.
 */
package com.sankuai.conch.discount.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义Linearlayout,屏蔽了ontouch事件
 */
public class InterceptTouchEventLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public InterceptTouchEventLinearLayout(Context context) {
        super(context);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e191ff9c0ff8c208d527c7a4e881d92b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e191ff9c0ff8c208d527c7a4e881d92b");
            return;
        }
    }

    public InterceptTouchEventLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "88bb4469b134b58f8d4d506eda2b9bbb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "88bb4469b134b58f8d4d506eda2b9bbb");
            return;
        }
    }

    /**
     * Returning true claims the whole gesture. onInterceptTouchEvent is not overridden, so child
     * views still get touches first, and only the ones they leave unhandled end here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }
}
