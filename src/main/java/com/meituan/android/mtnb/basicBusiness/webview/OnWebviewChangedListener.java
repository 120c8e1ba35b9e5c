/*
 * Receives webview appearance changes, each passed as an int such as a color or a flag.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

public interface OnWebviewChangedListener {
    void onNavigationBarHidden(int hidden);

    void onBackgroundColorChange(int color);

    void onScrollEnableChanged(int enable);

    void onBouncesEnableChanged(int enable);

    void onStatusBarStyleChanged(int style);
}
