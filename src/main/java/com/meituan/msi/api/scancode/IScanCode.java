/*
 * Defines the scanCode API entry point, leaving the actual scanning to subclasses. msiScanCode
 * forwards the request and context to doScanCode together with a fresh callback, unless a hot
 * patch takes over first.
 */
package com.meituan.msi.api.scancode;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ICustomCallback;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IScanCode implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "scanCode", request = ScanCodeApiParam.class, response = ScanCodeApiResponse.class)
    public void msiScanCode(ScanCodeApiParam param, final MsiContext cxt) {
        Object[] args = {param, cxt};
        ChangeQuickRedirect redirect = IScanCode.changeQuickRedirect;
        // Hot-patch hook: a patched implementation takes over when present
        if (PatchProxy.isSupport(args, this, redirect, 12639352)) {
            PatchProxy.accessDispatch(args, this, redirect, 12639352);
            return;
        }
        // The anonymous callback overrides nothing, so its behaviour comes entirely from
        // ICustomCallback itself.
        doScanCode(cxt, param, new ICustomCallback<ScanCodeApiResponse>() {
        });
    }

    /**
     * param is passed through unchecked and may be null.
     */
    public abstract void doScanCode(MsiContext cxt, ScanCodeApiParam param, ICustomCallback<ScanCodeApiResponse> callback);
}
