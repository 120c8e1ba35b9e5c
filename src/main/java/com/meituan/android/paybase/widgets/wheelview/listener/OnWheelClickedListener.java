package com.meituan.android.paybase.widgets.wheelview.listener;

import com.meituan.android.paybase.widgets.wheelview.WheelView;

/**
 * 滑轮的点击监听接口
 * 
 */
public interface OnWheelClickedListener {
    /**
     * 当滑轮Item点击后被调用
     * @param wheel 点击滑轮的WheelView控件
     * @param itemIndex 被点击的Item的索引
     */
    void onClicked(WheelView wheel, int itemIndex);
}
