/*
 * Shows a non-cancelable guide dialog built from a ForeignCardGuide. The constructor inflates the
 * layout and sizes it to 72% of the display width, then initButtons sets the tip and wires the
 * close control plus up to two buttons. Each button's listener class captures its ConfirmButton. A
 * click reports that button's URL to OnClickButtonListener and then dismisses. Attaching and
 * detaching the window each call AnalyseUtils with the same page key.
 */
package com.meituan.android.pay.hellodialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.ConfirmButton;
import com.meituan.android.pay.model.bean.ForeignCardGuide;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 海外卡引导
 */
public class ForeignCardGuideDialog extends Dialog {

    /**
     * Static hook handed to PatchProxy; each guarded method below returns early when
     * PatchProxy.isSupport accepts the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The listener is not stored in a field. It reaches the click handlers only through the
     * listener objects that initButtons creates.
     */
    public ForeignCardGuideDialog(@NonNull Context context, @NonNull ForeignCardGuide foreignCardGuide, OnClickButtonListener listener) {
        super(context, R.style.mpay__guide_dialog);
        if (PatchProxy.isSupport(new Object[]{context, foreignCardGuide, listener}, this, changeQuickRedirect, false, "3b37ce0ee0a18d0324167c51d53ef3f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, foreignCardGuide, listener}, this, changeQuickRedirect, false, "3b37ce0ee0a18d0324167c51d53ef3f6");
            return;
        }
        // Inflated with no parent, so the layout's root size is replaced by the LayoutParams
        // passed to setContentView.
        View contentView = LayoutInflater.from(context).inflate(R.layout.mpay__foreign_card_guide_dialog, null);
        // Fallback width, kept only when the window service is unavailable.
        int width = TransferUtils.a(context, 300.0F);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // The display width is scaled and truncated: a 1080-pixel display gives 1080 × 0.72 =
            // 777.6, which becomes 777.
            width = (int) (wm.getDefaultDisplay().getWidth() * 0.72);
        }
        setContentView(contentView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Back presses and outside touches do not dismiss; only the close control or a button
        // click does.
        setCancelable(false);
        // Must run after setContentView, because its findViewById calls need the inflated views.
        initButtons(foreignCardGuide, listener);
    }

    private void onCloseClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "0716f929801e74e35a8aebbcdbcd65eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "0716f929801e74e35a8aebbcdbcd65eb");
            return;
        }
        dismiss();
    }

    /**
     * Buttons whose ConfirmButton is null keep their layout text and get no listener; the tip is
     * set unconditionally from getTip.
     */
    private void initButtons(ForeignCardGuide foreignCardGuide, OnClickButtonListener listener) {
        if (PatchProxy.isSupport(new Object[]{foreignCardGuide, listener}, this, changeQuickRedirect, false, "71e4c3e4daa722f8406c440f90c2d098", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{foreignCardGuide, listener}, this, changeQuickRedirect, false, "71e4c3e4daa722f8406c440f90c2d098");
            return;
        }
        // Close dismisses without calling the caller's listener.
        findViewById(R.id.foreign_card_guide_close).setOnClickListener(ForeignCardGuideDialog$$Lambda$1.create(this));

        TextView tipText = findViewById(R.id.foreign_card_guide_tip);
        tipText.setText(foreignCardGuide.getTip());

        ConfirmButton topButton = foreignCardGuide.getTopButton();
        // The null check here is what lets onPrimaryClick call topButton.getButtonUrl without its
        // own check.
        if (topButton != null) {
            Button mainButton = findViewById(R.id.foreign_card_guide_top_button);
            mainButton.setText(topButton.getButtonName());
            mainButton.setOnClickListener(ForeignCardGuideDialog$$Lambda$2.create(this, listener, topButton));
        }

        ConfirmButton bottomButton = foreignCardGuide.getBottomButton();
        // Same guard for the bottom button, which lets onSecondaryClick read its URL without
        // checking.
        if (bottomButton != null) {
            Button secondaryButton = findViewById(R.id.foreign_card_guide_bottom_button);
            secondaryButton.setText(bottomButton.getButtonName());
            secondaryButton.setOnClickListener(ForeignCardGuideDialog$$Lambda$3.create(this, listener, bottomButton));
        }
    }

    /**
     * The listener runs before dismiss, the reverse of CertificateDialog's submit, so the callback
     * sees the dialog still showing.
     */
    private void onPrimaryClick(OnClickButtonListener listener, ConfirmButton topButton, View view) {
        if (PatchProxy.isSupport(new Object[]{listener, topButton, view}, this, changeQuickRedirect, false, "5e15200b0089d05d969aa2d195ba2cdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, topButton, view}, this, changeQuickRedirect, false, "5e15200b0089d05d969aa2d195ba2cdc");
            return;
        }
        if (listener != null) {
            listener.onPrimaryButtonClick(topButton.getButtonUrl());
        }
        dismiss();
    }

    /**
     * Mirrors onPrimaryClick for the bottom button: the URL goes to onSecondaryButtonClick, then
     * the dialog is dismissed.
     */
    private void onSecondaryClick(OnClickButtonListener listener, ConfirmButton bottomButton, View view) {
        if (PatchProxy.isSupport(new Object[]{listener, bottomButton, view}, this, changeQuickRedirect, false, "8bac26a0120c47f3a21c547ac20d241f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener, bottomButton, view}, this, changeQuickRedirect, false, "8bac26a0120c47f3a21c547ac20d241f");
            return;
        }
        if (listener != null) {
            listener.onSecondaryButtonClick(bottomButton.getButtonUrl());
        }
        dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "739831e94b731a35a754f940807c7f71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "739831e94b731a35a754f940807c7f71");
            return;
        }
        // The super call runs before the AnalyseUtils.a call.
        super.onAttachedToWindow();
        // Paired with AnalyseUtils.b on detach, using the same key string and null arguments.
        AnalyseUtils.a((String)null, "c_jxlwtret", (Map)null);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b550f8be50010ff48f9782839e8e85b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b550f8be50010ff48f9782839e8e85b");
            return;
        }
        // The super call runs before the AnalyseUtils.b call.
        super.onDetachedFromWindow();
        AnalyseUtils.b(null, "c_jxlwtret", null);
    }

    // Entry points used by the generated click listener classes
    public static void dispatchCloseClick(ForeignCardGuideDialog dialog, View view) {
        // The listener classes reach the private handlers only through these static methods.
        dialog.onCloseClick(view);
    }

    public static void dispatchPrimaryClick(ForeignCardGuideDialog dialog, OnClickButtonListener listener, ConfirmButton topButton, View view) {
        dialog.onPrimaryClick(listener, topButton, view);
    }

    public static void dispatchSecondaryClick(ForeignCardGuideDialog dialog, OnClickButtonListener listener, ConfirmButton bottomButton, View view) {
        dialog.onSecondaryClick(listener, bottomButton, view);
    }

    /**
     * Each method receives the URL of the button that was clicked, just before the dialog is
     * dismissed.
     */
    public interface OnClickButtonListener {

        void onPrimaryButtonClick(String buttonUrl);

        void onSecondaryButtonClick(String buttonUrl);
    }
}
