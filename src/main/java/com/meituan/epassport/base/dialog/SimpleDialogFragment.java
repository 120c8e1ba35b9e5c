/*
 * Shows a modal dialog with an optional title, body text and two text buttons, configured through
 * the nested Builder. Builder.build creates the fragment and hands it the builder itself, and the
 * values are read only in onViewCreated. That method binds the four views, tints both buttons with
 * the theme's accent colour, hides each view whose text is empty and copies the builder's
 * listener. Button taps go through the static onLeftClick/onRightClick helpers to the private
 * notify methods, which forward the tap and this fragment to the listener. show adds the fragment
 * with a commit that tolerates state loss, after setting the base class's internal dismiss flags
 * by reflection.
 */
package com.meituan.epassport.base.dialog;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

/**
 * <pre>
 * this dialog fragment contains a title, content and two button, called left and right buttons.
 * if you don't want to show the title, content or a button of the fragment, just pass <tt>null</tt> or empty string.
 * </pre>
 */
@Deprecated
public class SimpleDialogFragment extends DialogFragment {

    /**
     * Callback pair for the two buttons. Each receives the tapped view and the fragment, because
     * the fragment does not dismiss itself on a tap.
     */
    public interface OnDialogBtnClickListener {
        void onLeftButtonClick(View view, DialogFragment dialog);

        void onRightButtonClick(View view, DialogFragment dialog);
    }

    /**
     * Read by each PatchProxy.isSupport call in this class. When that call returns true, the
     * method returns PatchProxy.accessDispatch's result and its own body is not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These stay null until onViewCreated has run, so getLeftButton and getRightButton return null
     * before the view exists.
     */
    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;

    /**
     * Set from the builder in onViewCreated. Without a builder it keeps whatever was assigned
     * directly, and a null listener makes taps do nothing.
     */
    public OnDialogBtnClickListener listener;
    public Builder builder;

    /**
     * Only stores the reference. The values are applied in onViewCreated, so calling this after
     * the view exists shows nothing until the view is created again.
     */
    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 8369322)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 8369322);
        }
        // The no-title feature has to be requested before the window gets its content, so it comes
        // ahead of inflation. The layout supplies its own title view instead.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.epassport_dialog_simple, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 7936216)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 7936216);
            return;
        }
        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);
        leftButton = (TextView) view.findViewById(R.id.left_btn);
        rightButton = (TextView) view.findViewById(R.id.right_btn);
        int color;

        {
            // Resolves colorAccent from the context's theme, with getColor falling back to black
            // when the theme does not define it. The TypedArray is recycled once the colour is
            // applied.
            int[] attrs = new int[]{android.support.v7.appcompat.R.attr.colorAccent};
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
            color = typedArray.getColor(0, Color.BLACK);
            leftButton.setTextColor(color);
            rightButton.setTextColor(color);
            typedArray.recycle();
        }

        leftButton.setOnClickListener(v -> onLeftClick(this, v));

        rightButton.setOnClickListener(v -> onRightClick(this, v));

        // Without a builder the layout's own texts stay and no view is hidden.
        if (builder != null) {
            titleView.setText(builder.title);
            contentView.setText(builder.content);
            leftButton.setText(builder.leftText);
            rightButton.setText(builder.rightText);

            // Copied at view creation, so a listener set on the builder after this point is not
            // picked up unless the view is created again.
            listener = Builder.getListener(builder);

            // TextUtils.isEmpty treats null and "" alike. For example, a builder with title null
            // and leftText "" hides the title and the left button, while the content and right
            // button stay visible.
            titleView.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
            contentView.setVisibility(TextUtils.isEmpty(builder.content) ? View.GONE : View.VISIBLE);
            leftButton.setVisibility(TextUtils.isEmpty(builder.leftText) ? View.GONE : View.VISIBLE);
            rightButton.setVisibility(TextUtils.isEmpty(builder.rightText) ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Static entry points used by the click lambdas; they only delegate to the private notify
     * methods.
     */
    public static void onLeftClick(SimpleDialogFragment fragment, View view) {
        fragment.notifyLeftClick(view);
    }

    public static void onRightClick(SimpleDialogFragment fragment, View view) {
        fragment.notifyRightClick(view);
    }

    private void notifyLeftClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 13402020)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 13402020);
            return;
        }
        // With no listener the tap is ignored and the dialog stays open.
        if (listener != null) listener.onLeftButtonClick(view, this);
    }

    private void notifyRightClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 9529848)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 9529848);
            return;
        }
        if (listener != null) listener.onRightButtonClick(view, this);
    }

    /**
     * Fluent holder for the four texts and the listener. Each setter returns this, and fields left
     * unset stay null, which hides the matching view.
     */
    public static class Builder {
        public String title;
        public String content;
        public String leftText;
        public String rightText;
        public OnDialogBtnClickListener listener;

        public static ChangeQuickRedirect changeQuickRedirect;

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
         * The fragment keeps a reference to this builder rather than a copy. Setter calls made
         * after build but before the view is created therefore still show up.
         */
        public SimpleDialogFragment build() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2439872)) {
                return (SimpleDialogFragment) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2439872);
            }
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setBuilder(this);
            return fragment;
        }

        public static OnDialogBtnClickListener getListener(Builder builder) {
            return builder.listener;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (PatchProxy.isSupport(new Object[]{manager, tag}, this, changeQuickRedirect, 4434918)) {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, changeQuickRedirect, 4434918);
            return;
        }
        // The flags are set to the shown state first. The add then uses commitAllowingStateLoss,
        // so showing after the host has saved its state does not throw as a plain commit would.
        resetDismissState();
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    private void resetDismissState() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 11546103)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 11546103);
            return;
        }
        try {
            // These are private fields of the support DialogFragment. If lookup or access fails,
            // the stack trace is printed and show still adds the fragment with the flags
            // unchanged.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
