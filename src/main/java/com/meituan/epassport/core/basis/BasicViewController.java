/*
 * Base for view controllers: subclasses must implement bind(), and may override getLayoutId(),
 * which returns 0 by default, and attachView(), which does nothing here.
 */
package com.meituan.epassport.core.basis;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;

abstract public class BasicViewController {
    public static ChangeQuickRedirect changeQuickRedirect;

    @LayoutRes
    public int getLayoutId() {
        return 0;
    }

    public void attachView(ViewGroup rootView) {
    }

    abstract public void bind();

}
