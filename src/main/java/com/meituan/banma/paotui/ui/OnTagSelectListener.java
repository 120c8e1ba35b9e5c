/*
 * Callback that receives a FlowLabelLayout and an integer list when items are selected.
 */
package com.meituan.banma.paotui.ui;

import com.meituan.banma.paotui.ui.view.FlowLabelLayout;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowLabelLayout flowLabelLayout, List<Integer> list);
}
