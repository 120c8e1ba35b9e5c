/*
 * Pairs a styled text buffer with an integer offset, both given to the constructor.
 */
package com.dianping.richtext;

import android.text.SpannableStringBuilder;

public class SpannableStringModel {
    public SpannableStringBuilder text;
    public int offset;
    public SpannableStringModel(SpannableStringBuilder t, int o){
        this.text = t;
        this.offset = o;
    }
}
