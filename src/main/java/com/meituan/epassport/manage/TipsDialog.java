/*
 * A centered tip dialog with an optional icon, a title, a tips text, one button and an optional
 * image. Callers get it from create and configure it with chained setters, each of which returns
 * the same dialog. The constructor inflates the content and looks up the child views before any
 * setter runs, so setters work before show. onCreate then centers the window and sets its width to
 * the activity's screen width minus 100dp. The button passes the dialog to the caller's
 * OnClickListener; the shown code does not dismiss it on click.
 */
package com.meituan.epassport.manage;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TipsDialog extends Dialog {
    /**
     * When PatchProxy reports a redirect for a method id, the call goes to accessDispatch and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView iconView;
    public TextView titleView;
    public TextView tipsView;
    public TextView buttonView;
    public ImageView imageView;

    /**
     * Kept so applyWindowLayout can measure the screen width from the activity.
     */
    public Activity activity;

    public static TipsDialog create(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 2241811)) {
            return (TipsDialog) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 2241811);
        } else {
            return new TipsDialog(activity);
        }
    }

    public TipsDialog setIconResource(@DrawableRes int res) {
        if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, 12766922)) {
            return (TipsDialog) PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, 12766922);
        }
        // A zero id is ignored and leaves the icon as the layout defines it; only a nonzero id
        // makes the icon visible.
        if (iconView != null && res != 0) {
            iconView.setBackgroundResource(res);
            iconView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TipsDialog setTitleText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 9781342)) {
            return (TipsDialog) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 9781342);
        }
        if (titleView != null) {
            titleView.setText(text);
        }
        return this;
    }

    public TipsDialog setTitleRes(@StringRes int res) {
        if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, 11648176)) {
            return (TipsDialog) PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, 11648176);
        }
        if (titleView != null) {
            titleView.setText(res);
        }
        return this;
    }

    public TipsDialog setTipsText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 243546)) {
            return (TipsDialog) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 243546);
        }
        if (tipsView != null) {
            tipsView.setText(text);
        }
        return this;
    }

    public TipsDialog setTipsSequence(CharSequence sequence) {
        if (PatchProxy.isSupport(new Object[]{sequence}, this, changeQuickRedirect, 1872718)) {
            return (TipsDialog) PatchProxy.accessDispatch(new Object[]{sequence}, this, changeQuickRedirect, 1872718);
        }
        if (tipsView != null) {
            tipsView.setText(sequence);
        }
        return this;
    }

    public TipsDialog setTipsRes(@StringRes int res) {
        if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, 13393547)) {
            return (TipsDialog) PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, 13393547);
        }
        if (tipsView != null) {
            tipsView.setText(res);
        }
        return this;
    }

    /**
     * Takes Gravity flags, such as Gravity.CENTER, for the tips text.
     */
    public TipsDialog setTipsGravity(int gravity) {
        if (PatchProxy.isSupport(new Object[]{gravity}, this, changeQuickRedirect, 4934631)) {
            return (TipsDialog) PatchProxy.accessDispatch(new Object[]{gravity}, this, changeQuickRedirect, 4934631);
        }
        if (tipsView != null) {
            tipsView.setGravity(gravity);
        }
        return this;
    }

    /**
     * Calling this again or setButtonRes replaces the earlier text and listener, since there is
     * one button. The listener must be non-null, because the click calls it directly.
     */
    public TipsDialog setButtonText(String btnText, final OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{btnText, listener}, this, changeQuickRedirect, 12058500)) {
            return (TipsDialog) PatchProxy.accessDispatch(new Object[]{btnText, listener}, this, changeQuickRedirect, 12058500);
        }
        if (buttonView != null) {
            buttonView.setText(btnText);
            buttonView.setOnClickListener(v -> fireClick(listener, v));
        }
        return this;
    }

    private void fireClick(OnClickListener listener, View v) {
        if (PatchProxy.isSupport(new Object[]{listener, v}, this, changeQuickRedirect, 15321980)) {
            PatchProxy.accessDispatch(new Object[]{listener, v}, this, changeQuickRedirect, 15321980);
            return;
        }
        // The listener gets the dialog, not the clicked view, so it can dismiss the dialog itself.
        listener.onClick(TipsDialog.this);
    }

    public TipsDialog setButtonRes(@StringRes int res, final OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{res, listener}, this, changeQuickRedirect, 16466261)) {
            return (TipsDialog) PatchProxy.accessDispatch(new Object[]{res, listener}, this, changeQuickRedirect, 16466261);
        }
        if (buttonView != null) {
            buttonView.setText(res);
            buttonView.setOnClickListener(v -> fireClickRes(listener, v));
        }
        return this;
    }

    private void fireClickRes(OnClickListener listener, View v) {
        if (PatchProxy.isSupport(new Object[]{listener, v}, this, changeQuickRedirect, 10401756)) {
            PatchProxy.accessDispatch(new Object[]{listener, v}, this, changeQuickRedirect, 10401756);
            return;
        }
        listener.onClick(TipsDialog.this);
    }

    public TipsDialog setImageResource(@DrawableRes int res) {
        if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, 14868674)) {
            return (TipsDialog) PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, 14868674);
        }
        if (imageView != null) {
            imageView.setImageResource(res);
            imageView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public TipsDialog setDismissible(boolean dismissible) {
        // The boolean is passed to PatchProxy as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(dismissible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15344269)) {
            return (TipsDialog) PatchProxy.accessDispatch(new Object[]{new Byte(dismissible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 15344269);
        }
        // With false, neither the back key nor a touch outside cancels the dialog.
        setCancelable(dismissible);
        return this;
    }

    public TipsDialog(@NonNull Activity context) {
        // Uses the TipsDialog style resource as the theme.
        super(context, R.style.TipsDialog);
        // The body runs only when no redirect is installed, building the content here so that
        // every setter finds its views before show.
        if (!PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6751028)) {
            this.activity = context;
            View contentView = createContentView();
            setContentView(contentView);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6751028);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15302431)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 15302431);
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the window already exists when its size is set.
        applyWindowLayout();
    }

    private View createContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13110142)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13110142);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so the root's own layout size is not applied; the window size
        // set in applyWindowLayout decides the width.
        View view = inflater.inflate(R.layout.epassport_dialog_tips, null);
        iconView = view.findViewById(R.id.icon);
        titleView = view.findViewById(R.id.title);
        tipsView = view.findViewById(R.id.tips);
        buttonView = view.findViewById(R.id.btn);
        imageView = view.findViewById(R.id.image_view);
        return view;
    }

    private void applyWindowLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3736924)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3736924);
            return;
        }
        Window window = getWindow();
        if (window != null) {
            // If getScreenWidth returns 1080 and dip2px turns 100dp into 300px at density 3, the
            // dialog is 780px wide and as tall as its content.
            window.setGravity(Gravity.CENTER);
            // screen width minus 100dp of horizontal margin
            window.setLayout(DensityUtil.getScreenWidth(activity) - DensityUtil.dip2px(getContext(), 100.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Click callback of the button, given the dialog the button belongs to.
     */
    public interface OnClickListener {
        void onClick(TipsDialog dialog);
    }
}
