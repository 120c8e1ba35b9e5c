/*
 * Captures a model, search text and page so that each incoming Pair is passed with them to
 * ChooseAddressModel.searchWithLocation.
 */
package com.meituan.banma.paotui.modules.address;

import android.util.Pair;

import rx.functions.Func1;

public class ChooseAddressModel$$Lambda$7 implements Func1 {
    public final ChooseAddressModel model;
    public final CharSequence sequence;
    public final int page;

    public ChooseAddressModel$$Lambda$7(ChooseAddressModel model, CharSequence sequence, int page) {
        this.model = model;
        this.sequence = sequence;
        this.page = page;
    }

    @Override
    public Object call(Object pair) {
        // A non-Pair argument makes this cast throw ClassCastException.
        return ChooseAddressModel.searchWithLocation(model, sequence, page, (Pair) pair);
    }
}
