/*
 * Callback invoked once rendering finishes, receiving the list of added views.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout.callback;

import android.view.View;

import java.util.List;

public interface RenderCallback {

    /**
     * 渲染完成回调
     */
    void onRendered(List<View> addedViews);
}
