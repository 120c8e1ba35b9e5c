package com.meituan.android.paybase.widgets.wheelview.listener;

import com.meituan.android.paybase.widgets.wheelview.WheelView;

/**
 *  滑轮控件的item滑动的监听接口
 *
 */
public interface OnWheelChangedListener {
    /**
     * 滑轮控件的item滑动改变后被调用
     * @param wheel 滑轮数据变化的WheelView
     * @param oldValue 以前selected item索引
     * @param newValue 最新的selected item索引
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
