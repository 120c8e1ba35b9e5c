/*
 * Contract for a container that can add a footer view and remove one, with removal returning a
 * boolean result.
 */
package com.meituan.banma.errand.quickpublish.view;

import android.view.View;

public interface ILoadMoreView {
    void addFooterView(View view);

    boolean removeFooterView(View view);
}
