/*
 * Click listener for the dialog's close control; each click is forwarded to
 * CertificateDialog.dispatchCloseClick, which dismisses the dialog and then calls
 * PayActivity.payCancel.
 */
package com.meituan.android.pay.hellodialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CertificateDialog$$Lambda$1 implements View.OnClickListener {

    /**
     * Static hook that onClick hands to PatchProxy on every click.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CertificateDialog$$Lambda$1(CertificateDialog dialog) {
        this.dialog = dialog;
    }

    public final CertificateDialog dialog;

    public static View.OnClickListener create(CertificateDialog dialog) {
        return new CertificateDialog$$Lambda$1(dialog);
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy.isSupport accepts this call, accessDispatch runs in its place and the
        // forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ad2a6aebb9d47883d97dd9948a200764", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ad2a6aebb9d47883d97dd9948a200764");
            return;
        }
        CertificateDialog.dispatchCloseClick(this.dialog, view);
    }
}
