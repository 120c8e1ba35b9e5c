/*
 * Stand-in for the web container library's page look (not served by any registry): the icons
 * and progress drawable that the page's title bar uses, and the title bar itself when the app
 * gives one.
 */
package com.dianping.titans.ui;

import com.dianping.titans.widget.BaseTitleBar;

public class TitansUIManager {
    private int backIcon;
    private int backIconPressed;
    private int closeIcon;
    private int progressDrawable;
    private BaseTitleBar defaultTitleBar;
    private int errorLayout;
    private int shareIcon;

    public void a(int backIcon) {
        this.backIcon = backIcon;
    }

    public void d(int backIconPressed) {
        this.backIconPressed = backIconPressed;
    }

    public void e(int closeIcon) {
        this.closeIcon = closeIcon;
    }

    public void f(int progressDrawable) {
        this.progressDrawable = progressDrawable;
    }

    /** The layout that a page shows when it fails to load. */
    public void g(int errorLayout) {
        this.errorLayout = errorLayout;
    }

    public void b(int shareIcon) {
        this.shareIcon = shareIcon;
    }

    public int getErrorLayout() {
        return errorLayout;
    }

    public int getShareIcon() {
        return shareIcon;
    }

    public void a(BaseTitleBar titleBar) {
        this.defaultTitleBar = titleBar;
    }

    public BaseTitleBar getDefaultTitleBar() {
        return defaultTitleBar;
    }

    public int getBackIcon() {
        return backIconPressed != 0 && backIcon == 0 ? backIconPressed : backIcon;
    }

    public int getCloseIcon() {
        return closeIcon;
    }

    public int getProgressDrawable() {
        return progressDrawable;
    }
}
