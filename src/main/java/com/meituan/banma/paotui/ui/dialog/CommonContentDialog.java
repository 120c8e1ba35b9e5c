/*
 * Builds a confirmation-style dialog whose title, subtitle, content and up to two buttons come
 * from the arguments to init. init wraps those arguments in a ContentLayoutCallback and passes it
 * to the base class's init. The callback supplies the layout and theme ids, and in initView it
 * fills the inflated view. Text that is missing hides its view. A missing button pair hides that
 * button. Every button dismisses the dialog before it runs the caller's listener.
 */
package com.meituan.banma.paotui.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.horcrux.svg.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonContentDialog extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * In each Pair, first is the button label and second is the listener. A null Pair hides that
     * button, and a Pair whose second is null gives a button that only dismisses. Returns this so
     * calls can be chained.
     */
    public CommonContentDialog init(Context context, CharSequence title, CharSequence subTitle, CharSequence content, final Pair<CharSequence, View.OnClickListener> positiveBtnAction, final Pair<CharSequence, View.OnClickListener> negativeBtnAction) {
        Object[] params = {context, title, subTitle, content, positiveBtnAction, negativeBtnAction};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hotfix dispatch
        if (PatchProxy.isSupport(params, this, redirect, 2503672)) {
            // When the patch check passes, the patched result is returned and the base init below
            // never runs.
            return (CommonContentDialog) PatchProxy.accessDispatch(params, this, redirect, 2503672);
        }
        // The callback only holds the arguments; nothing reaches the view until initView runs on
        // it.
        super.init(context, new ContentLayoutCallback(title, subTitle, content, positiveBtnAction, negativeBtnAction));
        return this;
    }

    /**
     * Non-static so its click listeners can call dismiss and setCancelable on the enclosing
     * dialog.
     */
    class ContentLayoutCallback implements DialogLayoutCallback {
        final CharSequence content;
        final Pair negativeBtnAction;
        final Pair positiveBtnAction;
        final CharSequence subTitle;
        final CharSequence title;

        /**
         * Deliberately no-op, like setWindowStyle and onCancel, so the dialog adds no behaviour
         * for these events.
         */
        @Override
        public void onDismiss(BaseDialogFragment fragment) {
        }

        @Override
        public void setWindowStyle(Window window) {
        }

        /**
         * Stores the references as given; null checks are left to initView.
         */
        ContentLayoutCallback(CharSequence title, CharSequence subTitle, CharSequence content, Pair positiveBtnAction, Pair negativeBtnAction) {
            this.title = title;
            this.subTitle = subTitle;
            this.content = content;
            this.positiveBtnAction = positiveBtnAction;
            this.negativeBtnAction = negativeBtnAction;
        }

        @Override
        public int bindLayout() {
            // The layout must contain every id that initView looks up, because none of the
            // findViewById results is null-checked.
            return com.meituan.banma.errand.R.layout.common_dialog_content;
        }

        @Override
        public int bindTheme() {
            return com.meituan.banma.errand.R.style.CommonContentDialogStyle;
        }

        /**
         * Empty or null text hides its view (View.GONE, so it takes no space).
         */
        @Override
        public void initView(final BaseDialogFragment fragment, View view) {
            TextView titleView = (TextView) view.findViewById(R.id.title);
            titleView.getPaint().setFakeBoldText(true);
            TextView subTitleView = (TextView) view.findViewById(com.meituan.banma.errand.R.id.sub_title);
            TextView contentView = (TextView) view.findViewById(R.id.content);
            View btnPanel = view.findViewById(com.meituan.banma.errand.R.id.btn_panel);
            TextView negativeButton = (TextView) view.findViewById(com.meituan.uuid.R.id.negative_button);
            TextView positiveButton = (TextView) view.findViewById(com.meituan.uuid.R.id.positive_button);
            positiveButton.getPaint().setFakeBoldText(true);
            // TextUtils.isEmpty is true for null as well as for a zero-length sequence, so both
            // hide the title.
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
            if (TextUtils.isEmpty(this.content)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setText(this.content);
            }
            // With no pairs at all, the whole panel is hidden and cancelability is left untouched.
            if (this.positiveBtnAction == null && this.negativeBtnAction == null) {
                btnPanel.setVisibility(View.GONE);
            } else {
                Pair positiveAction = this.positiveBtnAction;
                if (positiveAction != null) {
                    // The label is cast from the raw Pair; the generic type on init is what
                    // guarantees first is a CharSequence.
                    positiveButton.setText((CharSequence) positiveAction.first);
                    final Pair positiveClick = this.positiveBtnAction;
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View clickedView) {
                            // Dismissing first means the caller's listener always runs after the
                            // dialog is closing, and it receives the tapped button as its view.
                            CommonContentDialog.this.dismiss();
                            if (positiveClick.second != null) {
                                ((View.OnClickListener) positiveClick.second).onClick(clickedView);
                            }
                        }
                    });
                } else {
                    // With only a negative pair, the positive button is hidden, but the dialog
                    // stays cancelable because that branch never calls setCancelable.
                    positiveButton.setVisibility(View.GONE);
                }
                Pair negativeAction = this.negativeBtnAction;
                if (negativeAction != null) {
                    negativeButton.setText((CharSequence) negativeAction.first);
                    final Pair negativeClick = this.negativeBtnAction;
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View clickedView) {
                            // Same order as the positive button: dismiss first, then the optional
                            // listener.
                            CommonContentDialog.this.dismiss();
                            if (negativeClick.second != null) {
                                ((View.OnClickListener) negativeClick.second).onClick(clickedView);
                            }
                        }
                    });
                } else {
                    negativeButton.setVisibility(View.GONE);
                    // Without a negative button the dialog is closed only through the positive one
                    CommonContentDialog.this.setCancelable(false);
                }
            }
        }

        @Override
        public void onCancel(BaseDialogFragment fragment) {
        }
    }
}
