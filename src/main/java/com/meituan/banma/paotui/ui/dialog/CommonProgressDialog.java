/*
 * Shows a download-style progress dialog. It has the same title, subtitle and two-button behaviour
 * as the content dialog, but no content text, and it adds a progress bar, a percent label and a
 * size label. In initView the callback looks up the three progress views and stores them in the
 * dialog's public fields. setProgress later writes to those fields and skips each view that is
 * still null, so calls made before initView has run change nothing on screen except through the
 * patch path.
 */
package com.meituan.banma.paotui.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonProgressDialog extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by initView; null until then, and setProgress checks for that.
     */
    public TextView mPercentText;
    public ProgressBar mProgressBar;
    public TextView mProgressText;

    /**
     * Same contract as the content dialog's init: a null Pair hides that button, and a null
     * listener gives a button that only dismisses.
     */
    public CommonProgressDialog init(Context context, CharSequence title, CharSequence subTitle, final Pair<CharSequence, View.OnClickListener> positiveBtnAction, final Pair<CharSequence, View.OnClickListener> negativeBtnAction) {
        Object[] params = {context, title, subTitle, positiveBtnAction, negativeBtnAction};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix dispatch
        if (PatchProxy.isSupport(params, this, redirect, 7441174)) {
            return (CommonProgressDialog) PatchProxy.accessDispatch(params, this, redirect, 7441174);
        }
        // The callback keeps the texts and pairs until initView applies them.
        super.init(context, new ProgressLayoutCallback(title, subTitle, positiveBtnAction, negativeBtnAction));
        return this;
    }

    class ProgressLayoutCallback implements DialogLayoutCallback {
        final Pair negativeBtnAction;
        final Pair positiveBtnAction;
        final CharSequence subTitle;
        final CharSequence title;

        @Override
        public void onCancel(BaseDialogFragment fragment) {
        }

        @Override
        public void onDismiss(BaseDialogFragment fragment) {
        }

        @Override
        public void setWindowStyle(Window window) {
        }

        ProgressLayoutCallback(CharSequence title, CharSequence subTitle, Pair positiveBtnAction, Pair negativeBtnAction) {
            this.title = title;
            this.subTitle = subTitle;
            this.positiveBtnAction = positiveBtnAction;
            this.negativeBtnAction = negativeBtnAction;
        }

        @Override
        public int bindLayout() {
            return R.layout.common_dialog_progress;
        }

        @Override
        public int bindTheme() {
            return R.style.CommonContentDialogStyle;
        }

        @Override
        public void initView(final BaseDialogFragment fragment, View view) {
            TextView titleView = (TextView) view.findViewById(com.horcrux.svg.R.id.title);
            titleView.getPaint().setFakeBoldText(true);
            TextView subTitleView = (TextView) view.findViewById(R.id.sub_title);
            View btnPanel = view.findViewById(R.id.btn_panel);
            TextView negativeButton = (TextView) view.findViewById(com.meituan.uuid.R.id.negative_button);
            TextView positiveButton = (TextView) view.findViewById(com.meituan.uuid.R.id.positive_button);
            positiveButton.getPaint().setFakeBoldText(true);
            // Stored before any early return, so setProgress can reach these views even when the
            // button panel is hidden.
            CommonProgressDialog.this.mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            CommonProgressDialog.this.mPercentText = (TextView) view.findViewById(R.id.progress_percent_text);
            CommonProgressDialog.this.mProgressText = (TextView) view.findViewById(R.id.progress_storage_text);
            if (TextUtils.isEmpty(this.title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(this.title);
            }
            if (TextUtils.isEmpty(this.subTitle)) {
                subTitleView.setVisibility(View.GONE);
            } else {
                subTitleView.setText(this.subTitle);
            }
            // The early return leaves cancelability unchanged when no buttons are given.
            if (this.positiveBtnAction == null && this.negativeBtnAction == null) {
                btnPanel.setVisibility(View.GONE);
                return;
            }
            Pair positiveAction = this.positiveBtnAction;
            if (positiveAction != null) {
                positiveButton.setText((CharSequence) positiveAction.first);
                final Pair positiveClick = this.positiveBtnAction;
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        // Dismisses before calling the optional listener, which receives the
                        // tapped button.
                        CommonProgressDialog.this.dismiss();
                        if (positiveClick.second != null) {
                            ((View.OnClickListener) positiveClick.second).onClick(clickedView);
                        }
                    }
                });
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            Pair negativeAction = this.negativeBtnAction;
            if (negativeAction != null) {
                negativeButton.setText((CharSequence) negativeAction.first);
                final Pair negativeClick = this.negativeBtnAction;
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clickedView) {
                        CommonProgressDialog.this.dismiss();
                        if (negativeClick.second != null) {
                            ((View.OnClickListener) negativeClick.second).onClick(clickedView);
                        }
                    }
                });
                // Returning here skips both the hiding of the negative button and the
                // setCancelable call below.
                return;
            }
            negativeButton.setVisibility(View.GONE);
            // Without a negative button the dialog is closed only through the positive one
            CommonProgressDialog.this.setCancelable(false);
        }
    }

    /**
     * percent goes unclamped to the bar and into the label. The sizes are printed with default
     * float formatting. Example: percent 42, currentSize 1.5f and totalSize 12f give the
     * downloading string followed by "42%", the bar at 42, and "1.5M/12.0M".
     */
    public void setProgress(int percent, float currentSize, float totalSize) {
        Object[] params = {Integer.valueOf(percent), Float.valueOf(currentSize), Float.valueOf(totalSize)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the patch check passes, the patched code replaces all three updates.
        if (PatchProxy.isSupport(params, this, redirect, 6182288)) {
            PatchProxy.accessDispatch(params, this, redirect, 6182288);
            return;
        }
        Context context = getContext();
        // getContext is null while the fragment is detached; the percent label is then skipped,
        // but the bar and size text are still updated.
        if (!(context == null || this.mPercentText == null)) {
            this.mPercentText.setText(context.getString(R.string.downloading) + percent + "%");
        }
        if (this.mProgressBar != null) {
            // The animated two-argument overload is used only above API level N; at N and below
            // the value is set without animation.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                this.mProgressBar.setProgress(percent, true);
            } else {
                this.mProgressBar.setProgress(percent);
            }
        }
        if (this.mProgressText != null) {
            // Float concatenation always shows at least one decimal (3f prints as "3.0") and keeps
            // every significant digit, with no rounding.
            this.mProgressText.setText(currentSize + "M/" + totalSize + "M");
        }
    }
}
