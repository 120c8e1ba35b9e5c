/*
 * Connects the dialog's four clickable views to its handler methods and later removes that wiring.
 * The one-argument constructor uses the dialog window's decor view as the search root and
 * delegates to the two-argument one. That constructor looks up each view by id, keeps it in a
 * field and attaches a DebouncingOnClickListener that calls the matching method on the dialog.
 * unbind() reverses this once, and a second call throws.
 */
package com.meituan.banma.paotui.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentGuideDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from binding until unbind(), which uses it to tell whether the bindings are still
     * live.
     */
    public CommentGuideDialog target;
    /**
     * Each view field keeps the view that received a listener, so unbind() can detach it later.
     */
    public View view2131296830;
    public View view2131296863;
    public View view2131297674;
    public View view2131297713;

    @UiThread
    public CommentGuideDialog_ViewBinding(CommentGuideDialog target) {
        // The patch check here runs only after the delegated constructor has already bound the
        // views or dispatched.
        this(target, target.getWindow().getDecorView());
        Object[] args = {target};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3432904)) {
            PatchProxy.accessDispatch(args, this, redirect, 3432904);
        }
    }

    @UiThread
    public CommentGuideDialog_ViewBinding(final CommentGuideDialog target, View source) {
        Object[] args = {target, source};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7658088)) {
            PatchProxy.accessDispatch(args, this, redirect, 7658088);
            return;
        }
        this.target = target;
        // findRequiredView throws when the id is missing under source; the description string
        // names the target method in that error.
        View commentView = Utils.findRequiredView(source, R.id.tv_comment, "method 'startNewFeedBack'");
        this.view2131297674 = commentView;
        // A debouncing listener drops further clicks until a re-enable posted to the main thread
        // has run, so a quick double tap calls the handler only once.
        commentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.startNewFeedBack();
            }
        });
        View storeView = Utils.findRequiredView(source, R.id.tv_store, "method 'goToAppStore'");
        this.view2131297713 = storeView;
        storeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToAppStore();
            }
        });
        View cancelView = Utils.findRequiredView(source, R.id.iv_cancel, "method 'cancel'");
        this.view2131296830 = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        // The background view routes to bgCancel, which in turn calls cancel(), so a tap here also
        // increments the cancel counter.
        View baseView = Utils.findRequiredView(source, R.id.layout_base, "method 'bgCancel'");
        this.view2131296863 = baseView;
        baseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bgCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1212735)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1212735);
            return;
        }
        // Clearing target first makes a repeated unbind fall through to the exception below; each
        // listener is removed before its field is nulled.
        CommentGuideDialog boundTarget = this.target;
        if (boundTarget != null) {
            this.target = null;
            this.view2131297674.setOnClickListener(null);
            this.view2131297674 = null;
            this.view2131297713.setOnClickListener(null);
            this.view2131297713 = null;
            this.view2131296830.setOnClickListener(null);
            this.view2131296830 = null;
            this.view2131296863.setOnClickListener(null);
            this.view2131296863 = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
