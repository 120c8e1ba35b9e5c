/*
 * Shows a payment progress dialog that the user cannot close. onCreate inflates the layout and
 * caches its title, tip, message, loading-animation and label views. bindPageInfo copies a
 * PageInfo's strings and labels into those views, and callers switch the loading animation among
 * four styles while the dialog shows. The animation is stopped in onStop and when the dialog
 * detaches from its window, and dismissIfActive closes the dialog only while a live owner activity
 * exists. Every method first asks PatchProxy, passing the shared static changeQuickRedirect,
 * whether a replacement is registered; if one is, it dispatches there and skips its own body.
 */
package com.meituan.android.cashier.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.base.view.LoadingAnimView;
import com.meituan.android.cashier.model.bean.PageInfo;
import com.meituan.android.paybase.widgets.label.Label;
import com.meituan.android.paycommon.lib.widgets.PayLabelContainer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FlashPayDialog extends Dialog {
    /**
     * Passed to every PatchProxy check in this class, and being static, one value applies to all
     * instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These public view fields stay null until onCreate assigns them from the inflated layout.
     */
    public TextView titleView;
    public LoadingAnimView loadingView;
    public TextView tipView;
    public TextView msgView;
    public PayLabelContainer labelContainer;

    public FlashPayDialog(Context context) {
        // Builds the dialog with the cashier transparent dialog style; no other setup happens
        // here, so views exist only after onCreate.
        super(context, R.style.cashier__transparent_dialog);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4c6edb75bd5a42727bbab4156f174f36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4c6edb75bd5a42727bbab4156f174f36");
            return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "1f6832f9485e64da6a04909c88e001ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "1f6832f9485e64da6a04909c88e001ee");
            return;
        }
        // super.onCreate runs first, and setContentView must precede the findViewById calls, or
        // they would find nothing to look up.
        super.onCreate(bundle);
        setContentView(R.layout.cashier__dialog_flash_pay);
        this.titleView = (TextView) findViewById(R.id.flash_pay_title);
        this.loadingView = (LoadingAnimView) findViewById(R.id.flash_pay_loading);
        this.tipView = (TextView) findViewById(R.id.flash_pay_tip);
        this.msgView = (TextView) findViewById(R.id.flash_pay_msg_text);
        this.labelContainer = (PayLabelContainer) findViewById(R.id.flash_pay_label_container);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d89dba684916ad4c9d31b72e0c8d1386", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d89dba684916ad4c9d31b72e0c8d1386");
            return;
        }
        super.onStart();
        // Applied on every start, so the touch-outside rule holds each time the dialog is shown
        // again.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Switches the loading view to its flow animation; it is a no-op while the dialog is hidden or
     * before onCreate has set loadingView.
     */
    public void startLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b1cf8af4b47ac79bbcacef3b1cd24b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b1cf8af4b47ac79bbcacef3b1cd24b5");
        } else if (isShowing() && this.loadingView != null) {
            this.loadingView.startFlowAnimation();
        }
    }

    /**
     * Despite the name, this does not halt the view; it switches to the sweep animation, under the
     * same showing and non-null guard.
     */
    public void stopLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c303b0aa104f2694845e53a7200d9435", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c303b0aa104f2694845e53a7200d9435");
        } else if (isShowing() && this.loadingView != null) {
            this.loadingView.startSweepAnimation();
        }
    }

    /**
     * Switches to the pulse animation, again only while the dialog shows and the view exists.
     */
    public void pauseLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b02d886d9207766ce3a6e4b75a00fa0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b02d886d9207766ce3a6e4b75a00fa0");
        } else if (isShowing() && this.loadingView != null) {
            this.loadingView.startPulseAnimation();
        }
    }

    /**
     * Switches to the flash animation under the same guard as the other three animation methods.
     */
    public void resetLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9725d8a0c9c06ff0288ea50240aea72e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9725d8a0c9c06ff0288ea50240aea72e");
        } else if (isShowing() && this.loadingView != null) {
            this.loadingView.startFlashAnimation();
        }
    }

    /**
     * A null pageInfo leaves every view as it was; otherwise the text views are written directly,
     * so this relies on onCreate having already run.
     */
    public void bindPageInfo(PageInfo pageInfo) {
        if (PatchProxy.isSupport(new Object[]{pageInfo}, this, changeQuickRedirect, false, "b22d3c21412b9d1bd7450ba8676d6fdc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{pageInfo}, this, changeQuickRedirect, false, "b22d3c21412b9d1bd7450ba8676d6fdc");
        } else if (pageInfo != null) {
            // Null or empty strings are written as "", so text left from an earlier bind is
            // cleared. For example, a tip set on a first bind and missing on the second ends up
            // blank.
            if (TextUtils.isEmpty(pageInfo.getTitle())) {
                this.titleView.setText("");
            } else {
                this.titleView.setText(pageInfo.getTitle());
            }
            if (TextUtils.isEmpty(pageInfo.getTip())) {
                this.tipView.setText("");
            } else {
                this.tipView.setText(pageInfo.getTip());
            }
            if (TextUtils.isEmpty(pageInfo.getText())) {
                this.msgView.setText("");
            } else {
                this.msgView.setText(pageInfo.getText());
            }
            // The label list is handed over unchanged, whether null, empty or filled, and
            // PayLabelContainer decides how to render it.
            showLabels(pageInfo.getLabel());
        }
    }

    private void showLabels(List<Label> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "6d7870017b2991e25d9f58eda745ab97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "6d7870017b2991e25d9f58eda745ab97");
        } else {
            this.labelContainer.setLabels(list);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59ec192374bf615c9424b318c4353e30", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59ec192374bf615c9424b318c4353e30");
            return;
        }
        super.onStop();
        // Stops the animation once super.onStop has run, so nothing keeps animating after the
        // dialog is hidden.
        this.loadingView.stopAnimation();
    }

    public void dismissIfActive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bb259b134d51c349e21c9ecaf6a92cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bb259b134d51c349e21c9ecaf6a92cf");
        } else if (getOwnerActivity() != null && !getOwnerActivity().isFinishing()) {
            dismiss();
        }
    }

    @Override // android.app.Dialog
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bebbab34388ecbfbb4a49bddcedd62eb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bebbab34388ecbfbb4a49bddcedd62eb");
            return;
        }
        // Stops the animation before super.onDetachedFromWindow, while the view is still attached.
        this.loadingView.stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override // android.app.Dialog
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(keyCode), keyEvent}, this, changeQuickRedirect, false, "d599c6ef5975490a548cdc86d305cc11", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(keyCode), keyEvent}, this, changeQuickRedirect, false, "d599c6ef5975490a548cdc86d305cc11")).booleanValue();
        }
        // Consuming the Back key while the dialog shows, together with
        // setCanceledOnTouchOutside(false) in onStart, leaves no user gesture that closes the
        // dialog, so only code calling dismiss or dismissIfActive ends it.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            return true;
        }
        // Other keys, and Back while the dialog is not showing, get the default Dialog handling.
        return super.onKeyDown(keyCode, keyEvent);
    }
}
