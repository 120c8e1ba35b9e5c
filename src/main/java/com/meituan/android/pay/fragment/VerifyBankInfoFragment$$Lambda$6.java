/*
 * Adapts the fragment to BankInfoItemUtils.SMSInfoItemGenerator. Each generate call turns one
 * BankFactor into a SimpleBankInfoItem by calling VerifyBankInfoFragment.createSmsInfoItem with
 * the stored fragment. Whatever that method or a PatchProxy dispatch returns, including null, is
 * handed back to the caller unchecked.
 */
package com.meituan.android.pay.fragment;

import com.meituan.android.pay.model.bean.BankFactor;
import com.meituan.android.pay.utils.BankInfoItemUtils;
import com.meituan.android.pay.widget.bankinfoitem.SimpleBankInfoItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyBankInfoFragment$$Lambda$6 implements BankInfoItemUtils.SMSInfoItemGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$$Lambda$6(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    public static BankInfoItemUtils.SMSInfoItemGenerator lambdaFactory$(VerifyBankInfoFragment verifyBankInfoFragment) {
        return new VerifyBankInfoFragment$$Lambda$6(verifyBankInfoFragment);
    }

    @Override
    public SimpleBankInfoItem generate(BankFactor bankFactor) {
        Object[] objArr = {bankFactor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Defer to an installed hot patch, if any
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "899291d58a8c4bf0074b02b3e3d09580", 4611686018427387904L)) {
            // The patched result is cast to SimpleBankInfoItem, so a value of another type would
            // throw ClassCastException here.
            return (SimpleBankInfoItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "899291d58a8c4bf0074b02b3e3d09580");
        }
        // Without a patch the factor is forwarded as is, so a null BankFactor reaches
        // createSmsInfoItem.
        return VerifyBankInfoFragment.createSmsInfoItem(this.fragment, bankFactor);
    }
}
