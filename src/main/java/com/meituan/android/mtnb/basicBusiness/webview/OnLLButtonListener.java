/*
 * Callbacks for the LL button: a click, text with color and font size, and an icon bitmap, each
 * given a notifier.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.graphics.Bitmap;

public interface OnLLButtonListener {

    void onClick(SetLLButtonCommand.LLButtonNotifier notifier);

    void onTextSet(String text, String color, int fontSize, SetLLButtonCommand.LLButtonNotifier notifier);

    void onIconSet(Bitmap bitmap, SetLLButtonCommand.LLButtonNotifier notifier);
}
