package com.meituan.banma.paotui.feedback.ui;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The lists' item animator: the default add, remove and move animations, without the cross-fade
 * on a changed item, so that a refreshed row does not flicker.
 */
public class MyAnimator extends DefaultItemAnimator {

    public MyAnimator() {
        setSupportsChangeAnimations(false);
    }
}
