/*
 * Click listener for the submit button; each click is forwarded to
 * CertificateDialog.dispatchSubmitClick, which dismisses the dialog and then passes the submit URL
 * to the agree-button listener.
 */
package com.meituan.android.pay.hellodialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CertificateDialog$$Lambda$2 implements View.OnClickListener {

    /**
     * Static hook that onClick hands to PatchProxy on every click.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CertificateDialog$$Lambda$2(CertificateDialog dialog) {
        this.dialog = dialog;
    }

    public final CertificateDialog dialog;

    public static View.OnClickListener create(CertificateDialog dialog) {
        return new CertificateDialog$$Lambda$2(dialog);
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy.isSupport accepts this call, accessDispatch runs in its place and the
        // forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "2e7ac26e669320d145d3ec5de836e782", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "2e7ac26e669320d145d3ec5de836e782");
            return;
        }
        CertificateDialog.dispatchSubmitClick(this.dialog, view);
    }
}
