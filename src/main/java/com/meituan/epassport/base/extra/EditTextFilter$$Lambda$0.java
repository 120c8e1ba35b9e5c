/*
 * Stateless shared InputFilter whose filter call hands all six arguments straight to
 * EditTextFilter.filter, so every EditText can reuse the one instance.
 */
package com.meituan.epassport.base.extra;

import android.text.InputFilter;
import android.text.Spanned;

public class EditTextFilter$$Lambda$0 implements InputFilter {
    public static final EditTextFilter$$Lambda$0 instance = new EditTextFilter$$Lambda$0();

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        return EditTextFilter.filter(charSequence, i, i2, spanned, i3, i4);
    }
}
