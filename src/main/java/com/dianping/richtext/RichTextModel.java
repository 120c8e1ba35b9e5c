/*
 * Holds the style values for one piece of rich text.
 */
package com.dianping.richtext;

import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;

public class RichTextModel {
	/**
	 * Apart from enabled, every field is an object type that starts as null, so an unset value
	 * differs from zero.
	 */
	public Double weight;
	public Integer endColor;
	public Integer startColor;
	public Float alpha;
	public Integer borderWidth;
	public Integer borderColor;
	public Integer backgroundColor;
	public Integer cornerRadius;
	public Integer textColor;
	public Float textSize;
	public SpannableStringBuilder text;
	public boolean enabled;
	public GradientDrawable background;
}
