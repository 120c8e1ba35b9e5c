/*
 * Shows either a progress indicator or a text message inside a frame that inflates its own
 * content. onFinishInflate adds view_loading_layout as children and binds progress and textView
 * from it, so the show and finish methods depend on it having run. showLoading and showText make
 * the frame visible and choose which child to show; finishLoading hides the frame and the progress
 * indicator.
 */
package com.meituan.banma.paotui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.metrics.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadingView extends FrameLayout {
    /**
     * A true result from PatchProxy.isSupport hands the call to accessDispatch. In the
     * constructors nothing follows that dispatch, so they have no early return.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.progress)
    public ProgressBar progress;
    @BindView(com.meituan.banma.errand.R.id.textview)
    public TextView textView;

    public LoadingView(Context context) {
        // Chains to the two-argument constructor, which chains to the three-argument one, so one
        // call runs the dispatch check three times, innermost first.
        this(context, null);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14708218)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14708218);
        }
    }

    public LoadingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = new Object[]{context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11946416)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11946416);
        }
    }

    public LoadingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = new Object[]{context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16332086)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16332086);
        }
    }

    @Override
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5100295)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5100295);
            return;
        }
        super.onFinishInflate();
        // Inflates the layout with this as its parent and attaches it, then binds. The bind has to
        // come after inflation, or progress and textView would not be found.
        LayoutInflater.from(getContext()).inflate(com.meituan.banma.errand.R.layout.view_loading_layout, this);
        ButterKnife.bind(this, this);
    }

    public void showLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8792364)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8792364);
            return;
        }
        setVisibility(View.VISIBLE);
        this.progress.setVisibility(View.VISIBLE);
        // Hides any earlier message so that only the spinner shows.
        this.textView.setVisibility(View.GONE);
    }

    public void finishLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7065125)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7065125);
            return;
        }
        // textView's visibility is left as it was, and the progress indicator stays hidden until
        // the next showLoading, because showText does not reveal it.
        setVisibility(View.GONE);
        this.progress.setVisibility(View.GONE);
    }

    public void showText(int textResId) {
        Object[] objArr = new Object[]{new Integer(textResId)};
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4559367)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4559367);
            return;
        }
        // Does not hide progress, so calling this during loading shows the spinner and the message
        // together.
        setVisibility(View.VISIBLE);
        this.textView.setVisibility(View.VISIBLE);
        // textResId is a string resource id, not a number to display.
        this.textView.setText(textResId);
    }

    public void showText(CharSequence charSequence) {
        Object[] objArr = new Object[]{charSequence};
        ChangeQuickRedirect changeQuickRedirect = LoadingView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 172728)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 172728);
            return;
        }
        setVisibility(View.VISIBLE);
        this.textView.setVisibility(View.VISIBLE);
        // The CharSequence is shown as given, so styled text keeps its spans.
        this.textView.setText(charSequence);
    }
}
