/*
 * Binds an int to a fragment and forwards CompoundButton checked changes to
 * VerifyPasswordFragment.onItemCheckedChanged with that int, the button and its new state. The
 * handler thereby learns which int the listener was built with. PatchProxy may take over each
 * change before it reaches the fragment.
 */
package com.meituan.android.pay.fragment;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class VerifyPasswordFragment$$Lambda$8 implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyPasswordFragment fragment;
    /**
     * Fixed per listener and passed ahead of the button on every change.
     */
    public final int value;

    public VerifyPasswordFragment$$Lambda$8(VerifyPasswordFragment verifyPasswordFragment, int i) {
        this.fragment = verifyPasswordFragment;
        this.value = i;
    }

    public static CompoundButton.OnCheckedChangeListener lambdaFactory$(VerifyPasswordFragment verifyPasswordFragment, int i) {
        return new VerifyPasswordFragment$$Lambda$8(verifyPasswordFragment, i);
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Checked maps to Byte 1 and unchecked to Byte 0; the captured int is not included.
        Object[] objArr = {compoundButton, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a83d6a2879430da6ce4ffe6f7782515", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a83d6a2879430da6ce4ffe6f7782515");
        } else {
            VerifyPasswordFragment.onItemCheckedChanged(this.fragment, this.value, compoundButton, z);
        }
    }
}
