/*
 * Click listener that captures four values: a fragment, an untyped List, a String and an
 * AnalyseUtils.MapBuilder. On click it forwards them in that order, followed by the clicked view,
 * to VerifyBankInfoFragment.onListClick. Only the references are stored, so changes made to the
 * same list or builder after creation are visible when the click happens.
 */
package com.meituan.android.pay.fragment;

import android.view.View;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class VerifyBankInfoFragment$$Lambda$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyBankInfoFragment fragment;
    /**
     * Raw List type, so element types are not checked here and onListClick sees whatever the list
     * holds.
     */
    public final List list;
    public final String text;
    public final AnalyseUtils.MapBuilder mapBuilder;

    public VerifyBankInfoFragment$$Lambda$5(VerifyBankInfoFragment verifyBankInfoFragment, List list, String str, AnalyseUtils.MapBuilder mapBuilder) {
        this.fragment = verifyBankInfoFragment;
        this.list = list;
        this.text = str;
        this.mapBuilder = mapBuilder;
    }

    public static View.OnClickListener lambdaFactory$(VerifyBankInfoFragment verifyBankInfoFragment, List list, String str, AnalyseUtils.MapBuilder mapBuilder) {
        return new VerifyBankInfoFragment$$Lambda$5(verifyBankInfoFragment, list, str, mapBuilder);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Defer to an installed hot patch, if any
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5e6e5cc30c6f99cb6c40fa73eda61cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5e6e5cc30c6f99cb6c40fa73eda61cf");
            return;
        }
        // The view comes last, after the four captured values, in the order the constructor
        // received them.
        VerifyBankInfoFragment.onListClick(this.fragment, this.list, this.text, this.mapBuilder, view);
    }
}
