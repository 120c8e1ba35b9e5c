/*
 * Covers a screen with a loading spinner, an error message with a retry button, or an empty-state
 * message, and hides itself when loading finishes. ButterKnife binds the child views in
 * onFinishInflate, so the state methods need inflation to have finished first. isLoadingFail is
 * set by the error methods and cleared by the empty state or by a tap, and it decides whether
 * tapping the whole layout restarts loading. The ReloadHandler, set through handleReloadEvent or
 * the two-argument error method, is called from the layout tap and from the retry button.
 */
package com.meituan.banma.paotui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.ui.view.PaotuiLoadingView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingLayout extends FrameLayout {
    /**
     * Each method below first passes this field and a per-method id to PatchProxy.isSupport; when
     * that returns true, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Controls only the layout-wide tap; each constructor sets it to true, and
     * enableClick(boolean) changes it. The retry button ignores it.
     */
    public boolean enableClick;
    @BindView(R.id.error_container)
    public View errorContainer;
    /**
     * May be null; a tap on a failed layout then still shows the spinner, but nothing reloads.
     * Each assignment replaces the previous handler.
     */
    public ReloadHandler handler;
    public boolean isLoadingFail;
    @BindView(com.meituan.metrics.R.id.progress)
    public PaotuiLoadingView progressBar;
    @BindView(R.id.btn_retry)
    public Button retry;
    @BindView(R.id.loading_container)
    public RelativeLayout rvLoadingContainer;
    @BindView(R.id.textview)
    public TextView textView;
    @BindView(R.id.empty_textview)
    public TextView tvEmpty;

    public interface ReloadHandler {
        void reload();
    }

    public LoadingLayout(Context context) {
        super(context);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = LoadingLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4609368)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4609368);
            return;
        }
        this.enableClick = true;
    }

    public LoadingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = new Object[]{context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = LoadingLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15024647)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15024647);
            return;
        }
        this.enableClick = true;
    }

    public LoadingLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = new Object[]{context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = LoadingLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10640363)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10640363);
            return;
        }
        this.enableClick = true;
    }

    /**
     * Binds the annotated children before the retry lines, because retry stays null until bind
     * runs, and then wires two separate tap paths.
     */
    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 761358)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 761358);
            return;
        }
        super.onFinishInflate();
        ButterKnife.bind(this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: after onFinishLoadingError("Network error"), isLoadingFail is true, so
                // a tap shows the spinner, calls reload and clears the flag. A second tap before
                // the next error does nothing, so it cannot start another reload.
                if (LoadingLayout.this.enableClick && LoadingLayout.this.isLoadingFail) {
                    LoadingLayout.this.onRestartLoading();
                    if (LoadingLayout.this.handler != null) {
                        LoadingLayout.this.handler.reload();
                    }
                    LoadingLayout.this.isLoadingFail = false;
                }
            }
        });
        this.retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the layout tap, this path checks neither enableClick nor isLoadingFail
                // and does not switch to the spinner; it only calls the handler, if one is set.
                if (LoadingLayout.this.handler != null) {
                    LoadingLayout.this.handler.reload();
                }
            }
        });
        this.retry.setTextColor(getResources().getColor(R.color.common_button_text_color));
        this.retry.setBackgroundResource(R.drawable.common_button_bg);
    }

    public void enableClick(boolean enabled) {
        this.enableClick = enabled;
    }

    /**
     * Sets the handler used by both tap paths; passing null turns off reloading without changing
     * what is on screen.
     */
    public void handleReloadEvent(ReloadHandler reloadHandler) {
        this.handler = reloadHandler;
    }

    public void onFinishLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16263031)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16263031);
        } else if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Switches to the spinner state, either when called directly or from the layout tap.
     */
    public void onRestartLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11046176)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11046176);
            return;
        }
        // isLoadingFail and the retry button are left as they were.
        setVisibility(View.VISIBLE);
        this.errorContainer.setVisibility(View.VISIBLE);
        this.textView.setVisibility(View.GONE);
        this.tvEmpty.setVisibility(View.GONE);
        this.rvLoadingContainer.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        // Runs the progress view's onFinishInflate again each time loading restarts; the error and
        // empty states call stopAnimation on it instead.
        this.progressBar.onFinishInflate();
    }

    /**
     * Shows message as the error text and arms the layout tap by setting isLoadingFail. The retry
     * button's visibility is not changed here, so it keeps whatever the layout or an earlier call
     * gave it.
     */
    public void onFinishLoadingError(String message) {
        Object[] objArr = new Object[]{message};
        ChangeQuickRedirect changeQuickRedirect = LoadingLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6150331)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6150331);
            return;
        }
        this.isLoadingFail = true;
        setVisibility(View.VISIBLE);
        this.errorContainer.setVisibility(View.VISIBLE);
        this.tvEmpty.setVisibility(View.GONE);
        this.rvLoadingContainer.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.progressBar.stopAnimation();
        this.textView.setVisibility(View.VISIBLE);
        this.textView.setText(message);
    }

    /**
     * Shows the same error state as the one-argument overload, and also replaces the stored
     * handler and shows the retry button, so both tap paths use reloadHandler.
     */
    public void onFinishLoadingError(String message, ReloadHandler reloadHandler) {
        Object[] objArr = new Object[]{message, reloadHandler};
        ChangeQuickRedirect changeQuickRedirect = LoadingLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13327973)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13327973);
            return;
        }
        this.isLoadingFail = true;
        setVisibility(View.VISIBLE);
        this.errorContainer.setVisibility(View.VISIBLE);
        this.tvEmpty.setVisibility(View.GONE);
        this.rvLoadingContainer.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.progressBar.stopAnimation();
        this.textView.setVisibility(View.VISIBLE);
        this.textView.setText(message);
        this.handler = reloadHandler;
        this.retry.setVisibility(View.VISIBLE);
    }

    /**
     * Draws resId above the error text. The zeros clear any left, right or bottom drawable, and a
     * resId of 0 clears the top one as well.
     */
    public void setTextImage(int resId) {
        Object[] objArr = new Object[]{new Integer(resId)};
        ChangeQuickRedirect changeQuickRedirect = LoadingLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14139819)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14139819);
        } else {
            this.textView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
    }

    /**
     * Clears isLoadingFail so that taps on the layout do nothing, then hides the error container
     * and the spinner. textView's own visibility is not changed.
     */
    public void onFinishLoadingEmpty(String message) {
        Object[] objArr = new Object[]{message};
        ChangeQuickRedirect changeQuickRedirect = LoadingLayout.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7916875)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7916875);
            return;
        }
        this.isLoadingFail = false;
        setVisibility(View.VISIBLE);
        this.errorContainer.setVisibility(View.GONE);
        this.rvLoadingContainer.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.progressBar.stopAnimation();
        this.tvEmpty.setVisibility(View.VISIBLE);
        this.tvEmpty.setText(message);
    }
}
