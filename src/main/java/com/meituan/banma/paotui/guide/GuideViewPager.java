/*
 * A guide pager whose swiping can be switched off through the public pagingEnabled flag. When the
 * flag is false, onInterceptTouchEvent and onTouchEvent return false without calling the parent,
 * so the pager neither takes touches from its pages nor scrolls. When the flag is true, both defer
 * to BaseViewPager.
 */
package com.meituan.banma.paotui.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.banma.paotui.ui.view.BaseViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuideViewPager extends BaseViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true in the constructor. Nothing in this class clears it, so callers toggle it
     * directly.
     */
    public boolean pagingEnabled;

    public GuideViewPager(Context context, AttributeSet attrs) {
        // super runs before the patch check because a constructor must call it first, so a patch
        // can only replace the flag setup.
        super(context, attrs);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = GuideViewPager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14954620)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14954620);
        } else {
            this.pagingEnabled = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect = GuideViewPager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3428640)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3428640)).booleanValue();
        }
        // Order matters here: with paging off, the parent never sees the event, so it cannot begin
        // a drag.
        if (this.pagingEnabled && super.onInterceptTouchEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect = GuideViewPager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7945413)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7945413)).booleanValue();
        }
        // Returning false lets the touch fall through to other handlers instead of moving pages.
        if (this.pagingEnabled && super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }
}
