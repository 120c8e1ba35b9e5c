/*
 * Groups the display settings for one text view: text, font, size, spacing, colors, background,
 * style flags, ellipsizing, start and end images, a converter and an update listener.
 */
package com.dianping.richtext;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.dianping.richtext.model.ImageMode;

public class TextViewInfo {

    public GradientDrawable background;
    public BaseRichTextView.SpannableConvertor spannableConvertor;
    public TextUpdateListener updateListener;
    public TextUtils.TruncateAt ellipsize;
    public String text;
    public String fontName;
    public ImageMode startImageMode;
    public ImageMode endImageMode;
    public Typeface typeface;
    /**
     * The primitive fields default to 0 or false when unset.
     */
    public float textSize;
    public float lineSpacing;
    public float letterSpacing;
    public int textColor;
    public int backgroundColor;
    public boolean bold;
    public boolean italic;
    public boolean underlined;
}
