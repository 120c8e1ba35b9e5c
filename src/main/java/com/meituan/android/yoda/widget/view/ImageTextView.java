package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.meituan.android.yoda.util.Utils;

/**
 * A text with an icon before it, the icon as high as the text.
 */
public class ImageTextView extends BaseTextView {
    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the text after the icon, the gap between them and around the icon in dp. */
    public void setContent(String text, Bitmap icon, int gapDp, int marginDp) {
        setText(text);
        BitmapDrawable drawable = icon == null ? null : new BitmapDrawable(getResources(), icon);
        if (drawable != null) {
            int size = Math.round(getTextSize());
            drawable.setBounds(0, 0, size, size);
        }
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(Math.round(Utils.dp2px(gapDp + marginDp)));
    }
}
