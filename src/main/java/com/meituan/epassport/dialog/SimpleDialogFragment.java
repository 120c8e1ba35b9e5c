/*
 * Shows a dialog with an optional title, content text and up to two buttons, configured through a
 * Builder. Callers chain the Builder setters and call build(), which creates the fragment and
 * hands it the builder by reference. onCreateView inflates the layout with the window title
 * removed. onViewCreated then binds the four text views, tints both buttons with the theme accent
 * color, wires the click handlers, and copies text and listener from the builder. Button clicks
 * are forwarded to OnDialogBtnClickListener, which receives the fragment so it can close it.
 */
package com.meituan.epassport.dialog;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class SimpleDialogFragment extends DialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once, in onViewCreated; setter calls on the builder after that have no effect on the
     * shown dialog.
     */
    public Builder builder;
    /**
     * Null until onViewCreated copies it from the builder; the click handlers read it at click
     * time.
     */
    public OnDialogBtnClickListener listener;
    /**
     * These view references stay null until onViewCreated runs.
     */
    public TextView leftButton;
    public TextView rightButton;
    public TextView titleView;
    public TextView contentView;

    /**
     * Each callback gets the clicked view and the dialog fragment, which the receiver can use to
     * dismiss it; the fragment never dismisses itself on a click.
     */
    public interface OnDialogBtnClickListener {
        void onLeftClick(View view, DialogFragment dialogFragment);

        void onRightClick(View view, DialogFragment dialogFragment);
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public OnDialogBtnClickListener listener;
        public String title;
        public String leftText;
        public String rightText;

        /**
         * Static accessor that onViewCreated uses to pull the listener out of a builder.
         */
        public static OnDialogBtnClickListener getListener(Builder builder) {
            return builder.listener;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setListener(OnDialogBtnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unless PatchProxy dispatches this call, a new fragment is returned that shares this
         * builder, so setters called after build() but before the view is created still show up.
         */
        public SimpleDialogFragment build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "66e2d41172565d168db9606c9b34212d", 4611686018427387904L)) {
                return (SimpleDialogFragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "66e2d41172565d168db9606c9b34212d");
            }
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setBuilder(this);
            return fragment;
        }
    }

    public static OnDialogBtnClickListener getListener(SimpleDialogFragment simpleDialogFragment) {
        return simpleDialogFragment.listener;
    }

    /**
     * Only takes effect if called before onViewCreated, the single place the builder is read.
     */
    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Both button getters return null before onViewCreated has run.
     */
    public TextView getLeftButton() {
        return this.leftButton;
    }

    public TextView getRightButton() {
        return this.rightButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A supported PatchProxy dispatch replaces the body entirely, so super.onCreate is skipped
        // in that case; the same guard opens every method here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e142e53ec7083029d0272173ead2927c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e142e53ec7083029d0272173ead2927c");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82e25744e6c43a5883c72a3dbd26406c", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82e25744e6c43a5883c72a3dbd26406c");
        }
        // FEATURE_NO_TITLE has to be requested here, before the dialog's content
        // view is set, or the window throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.biz_dialog_simple, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a726c2c46c3cde1c34cfa51c4f91f1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a726c2c46c3cde1c34cfa51c4f91f1c");
            return;
        }
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.contentView = (TextView) view.findViewById(R.id.content);
        this.leftButton = (TextView) view.findViewById(R.id.left_btn);
        this.rightButton = (TextView) view.findViewById(R.id.right_btn);

        // 设置按钮文字颜色
        int[] attrs = { android.support.v7.appcompat.R.attr.colorAccent };
        // The array holds one entry, so index 0 is colorAccent resolved against the context's
        // theme; if the theme defines none, getColor falls back to black.
        TypedArray a = getContext().obtainStyledAttributes(attrs);
        int accentColor = a.getColor(0, Color.BLACK);
        leftButton.setTextColor(accentColor);
        rightButton.setTextColor(accentColor);
        // Recycling has to come after the getColor read, since the array must not be used once
        // recycled.
        a.recycle();

        this.leftButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c94e1b94f08e5379bcc1e2b550411f8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c94e1b94f08e5379bcc1e2b550411f8");
                    return;
                }
                // The listener is looked up on each click rather than captured now, so the
                // assignment further down, made after these handlers are set, is still seen; with
                // no listener the click does nothing.
                if (SimpleDialogFragment.getListener(SimpleDialogFragment.this) != null) {
                    SimpleDialogFragment.getListener(SimpleDialogFragment.this).onLeftClick(v, SimpleDialogFragment.this);
                }
            }
        });

        this.rightButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] objArr = {v};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69900fbff152518f9689d350059aaf91", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69900fbff152518f9689d350059aaf91");
                    return;
                }
                if (SimpleDialogFragment.getListener(SimpleDialogFragment.this) != null) {
                    SimpleDialogFragment.getListener(SimpleDialogFragment.this).onRightClick(v, SimpleDialogFragment.this);
                }
            }
        });

        // Without a builder, the views keep whatever text and visibility the layout gives them,
        // and the listener stays null.
        if (this.builder != null) {
            this.titleView.setText(this.builder.title);
            this.contentView.setText(this.builder.content);
            this.leftButton.setText(this.builder.leftText);
            this.rightButton.setText(this.builder.rightText);
            this.listener = Builder.getListener(this.builder);
            // TextUtils.isEmpty treats null and "" alike, so any unset field hides its view; for
            // example, a builder with only setRightText("OK") shows just the right button.
            this.titleView.setVisibility(TextUtils.isEmpty(this.builder.title) ? View.GONE : View.VISIBLE);
            this.contentView.setVisibility(TextUtils.isEmpty(this.builder.content) ? View.GONE : View.VISIBLE);
            this.leftButton.setVisibility(TextUtils.isEmpty(this.builder.leftText) ? View.GONE : View.VISIBLE);
            this.rightButton.setVisibility(TextUtils.isEmpty(this.builder.rightText) ? View.GONE : View.VISIBLE);
        }
    }
}
