package com.meituan.banma.base.common.ui.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** One pager tab: its title, the fragment class and arguments it is built from, and its index. */
public class TabInfo {
    private final CharSequence title;
    private final Class<? extends Fragment> fragmentClass;
    private final Bundle arguments;
    private int position;

    public TabInfo(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle arguments) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }

    public CharSequence getTitle() {
        return title;
    }

    public Class<? extends Fragment> getFragmentClass() {
        return fragmentClass;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
