/*
 * Binds ErrorViewFragment's message text view and retry button from an inflated view, and routes
 * retry clicks to onRetry through a debouncing click listener. unbind reverses this once by
 * nulling the fragment's view fields and removing the button's click listener; a second call
 * throws.
 */
package com.meituan.banma.paotui.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorViewFragment_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ErrorViewFragment target;
    /**
     * Kept so that unbind can remove the click listener from the same button.
     */
    public View view2131296402;

    @UiThread
    public ErrorViewFragment_ViewBinding(final ErrorViewFragment target, View source) {
        if (PatchProxy.isSupport(new Object[]{target, source}, this, changeQuickRedirect, 2687461)) {
            PatchProxy.accessDispatch(new Object[]{target, source}, this, changeQuickRedirect, 2687461);
            return;
        }
        this.target = target;
        target.errorMsg = Utils.a(source, R.id.tv_error_msg, "field 'errorMsg'", TextView.class);
        // The button view is looked up once and used for both the retry field and the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.btn_retry, "field 'retry' and method 'onRetry'");
        target.retry = Utils.b(view, R.id.btn_retry, "field 'retry'", Button.class);
        this.view2131296402 = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself
        // on the main thread, so a rapid double tap reaches onRetry once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetry();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5315814)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5315814);
            return;
        }
        ErrorViewFragment target = this.target;
        // A null target means unbind has already run, so a second unbind fails with
        // IllegalStateException instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.errorMsg = null;
        target.retry = null;
        this.view2131296402.setOnClickListener(null);
        this.view2131296402 = null;
    }
}
