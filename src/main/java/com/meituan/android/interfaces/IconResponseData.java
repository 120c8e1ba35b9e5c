package com.meituan.android.interfaces;

/**
 * One icon of the title bar that the page asked for: its title, and the answer to send to the
 * page when it is clicked.
 */
public class IconResponseData {
    private String title;
    private String callback;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
