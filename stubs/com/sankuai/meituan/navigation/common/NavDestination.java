/* Stand-in for the navigation library's destination (not served): its id, its label and its page. */
package com.sankuai.meituan.navigation.common;

import android.support.v4.app.Fragment;

public class NavDestination {
    private final int id;
    private final CharSequence label;
    private final Class<? extends Fragment> page;

    public NavDestination(int id, CharSequence label, Class<? extends Fragment> page) {
        this.id = id;
        this.label = label;
        this.page = page;
    }

    public int getId() {
        return id;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Class<? extends Fragment> getPage() {
        return page;
    }
}
