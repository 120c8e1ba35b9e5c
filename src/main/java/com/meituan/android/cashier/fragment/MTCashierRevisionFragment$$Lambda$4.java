/*
 * Dialog button handler that pairs a fragment with the ChangePayTypeWarn behind a warning dialog.
 * When the button is pressed, it passes both, plus the pressed dialog, to the static
 * onWarnDialogButtonClick. The dialog is not dismissed here; any dismissal rests with that static
 * method.
 */
package com.meituan.android.cashier.fragment;

import android.app.Dialog;

import com.meituan.android.pay.model.bean.ChangePayTypeWarn;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierRevisionFragment$$Lambda$4 implements BasePayDialog.OnClickDialogButton {
   public static ChangeQuickRedirect changeQuickRedirect;

    public MTCashierRevisionFragment$$Lambda$4(MTCashierRevisionFragment fragment, ChangePayTypeWarn warn) {
        this.fragment = fragment;
        this.warn = warn;
    }

    public static BasePayDialog.OnClickDialogButton createDialogButton(MTCashierRevisionFragment fragment, ChangePayTypeWarn warn) {
        return new MTCashierRevisionFragment$$Lambda$4(fragment, warn);
    }

    public final MTCashierRevisionFragment fragment;
    /**
     * Fixed at construction, so each warning needs its own handler from createDialogButton.
     */
    public final ChangePayTypeWarn warn;

    @Override
    public void onClickButton(Dialog dialog) {
       if(PatchProxy.isSupport(new Object[]{dialog},this,changeQuickRedirect,false,"f694d9fe1beaee85cd5445aaf795994b",4611686018427387904L)){
           PatchProxy.accessDispatch(new Object[]{dialog},this,changeQuickRedirect,false,"f694d9fe1beaee85cd5445aaf795994b");
            return;
        }
        MTCashierRevisionFragment.onWarnDialogButtonClick(this.fragment, this.warn, dialog);
    }
}
