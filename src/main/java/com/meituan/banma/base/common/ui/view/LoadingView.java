/*
 * Shows a spinner in place of a message inside a frame whose children come from
 * base_view_loading_layout, which onFinishInflate inflates and binds into progress and textView. A
 * tap on the frame calls showLoading and then the registered ReloadHandler, but only while
 * reloadEnabled and reloadPending are both true, and it clears reloadPending afterwards so one tap
 * triggers one reload. Each constructor and each method of LoadingView itself except
 * setReloadHandler first asks PatchProxy whether a replacement is registered under
 * changeQuickRedirect, and if so lets accessDispatch run instead and returns.
 */
package com.meituan.banma.base.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingView extends FrameLayout {
    /**
     * Shared by all instances; when PatchProxy.isSupport accepts it together with a method's key,
     * the rest of that method's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean reloadEnabled;
    /**
     * Public flag the owner sets to let the next tap retry; the click handler resets it to false
     * once the handler has run.
     */
    public boolean reloadPending;
    /**
     * May stay null, in which case a qualifying tap only shows the spinner.
     */
    public ReloadHandler reloadHandler;
    @BindView(R.layout.debug_panel_view)
    public ProgressBar progress;
    @BindView(com.meituan.uuid.R.layout.debug_panel)
    public TextView textView;

    public interface ReloadHandler {
        void onReload();
    }

    public LoadingView(Context context) {
        // Chains through the two- and three-argument constructors, so the superclass setup and the
        // reloadEnabled default are done before this constructor's own patch check.
        this(context, null);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6674616)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6674616);
            return;
        }
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = new Object[]{context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 510016)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 510016);
            return;
        }
    }

    public LoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = new Object[]{context, attributeSet, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6013301)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6013301);
            return;
        }
        // Reload on tap is on by default; a patched three-argument constructor returns before this
        // line and leaves it false.
        this.reloadEnabled = true;
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5936956)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5936956);
            return;
        }
        super.onFinishInflate();
        // Inflating into this before ButterKnife.bind matters: the bound fields are looked up
        // among the children just added, so binding first would find none.
        LayoutInflater.from(getContext()).inflate(com.meituan.banma.base.common.ui.R.layout.base_view_loading_layout, this);
        ButterKnife.bind(this);
        // A tap retries only when reloading is enabled and a reload is pending
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (LoadingView.this.reloadEnabled) {
                    if (LoadingView.this.reloadPending) {
                        LoadingView.this.showLoading();
                        if (LoadingView.this.reloadHandler != null) {
                            LoadingView.this.reloadHandler.onReload();
                        }
                        // Cleared after onReload returns, so a handler that sets reloadPending
                        // again inside onReload has it reset to false.
                        LoadingView.this.reloadPending = false;
                    }
                }
            }
        });
    }

    /**
     * Not routed through PatchProxy; null is accepted because the click handler checks for it.
     */
    public void setReloadHandler(ReloadHandler reloadHandler) {
        this.reloadHandler = reloadHandler;
    }

    public void setTextImage(int resId) {
        Object[] objArr = new Object[]{Integer.valueOf(resId)};
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5949783)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5949783);
            return;
        }
        // The four arguments are left, top, right and bottom, so the image sits above the text,
        // and a resource id of 0 removes it; textView is only set after onFinishInflate, so an
        // earlier call throws a NullPointerException.
        this.textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void showLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14821875)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14821875);
            return;
        }
        // The whole view and the spinner appear, and the text is removed from layout.
        setVisibility(View.VISIBLE);
        this.progress.setVisibility(View.VISIBLE);
        this.textView.setVisibility(View.GONE);
    }
}
