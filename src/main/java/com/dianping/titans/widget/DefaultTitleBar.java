package com.dianping.titans.widget;

import android.content.Context;

/** The web page's default title bar: the base bar's back button, title, right buttons and progress. */
public class DefaultTitleBar extends BaseTitleBar {

    public DefaultTitleBar(Context context) {
        super(context);
    }
}
