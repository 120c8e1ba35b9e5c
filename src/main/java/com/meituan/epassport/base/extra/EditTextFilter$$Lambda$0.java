/*
 * Adapts EditTextFilter.filter to the InputFilter interface through one shared instance, which
 * EditTextFilter.getInputFilter hands out so every caller reuses the same object.
 */
package com.meituan.epassport.base.extra;

import android.text.InputFilter;
import android.text.Spanned;

public class EditTextFilter$$Lambda$0 implements InputFilter {
    public static final EditTextFilter$$Lambda$0 instance = new EditTextFilter$$Lambda$0();

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return EditTextFilter.filter(source, start, end, dest, dstart, dend);
    }
}
