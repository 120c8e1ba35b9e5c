/*
 * Click listener for the agreement line, attached only when the guide carries an agreement URL;
 * each click goes to CertificateDialog.dispatchAgreementClick, which passes that URL to
 * UriUtils.a.
 */
package com.meituan.android.pay.hellodialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CertificateDialog$$Lambda$3 implements View.OnClickListener {

    /**
     * Static hook that onClick hands to PatchProxy on every click.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CertificateDialog$$Lambda$3(CertificateDialog dialog) {
        this.dialog = dialog;
    }

    public final CertificateDialog dialog;

    public static View.OnClickListener create(CertificateDialog dialog) {
        return new CertificateDialog$$Lambda$3(dialog);
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy.isSupport accepts this call, accessDispatch runs in its place and the
        // forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "145164272e460de6a424000c5b659eb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "145164272e460de6a424000c5b659eb9");
            return;
        }
        CertificateDialog.dispatchAgreementClick(this.dialog, view);
    }
}
