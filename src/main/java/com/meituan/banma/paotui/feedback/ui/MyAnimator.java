package com.meituan.banma.paotui.feedback.ui;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The item animator of the app's refreshable lists: items that change are redrawn in place, not
 * cross-faded.
 */
public class MyAnimator extends DefaultItemAnimator {
    public MyAnimator() {
        setSupportsChangeAnimations(false);
    }
}
