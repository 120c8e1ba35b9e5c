package com.meituan.android.paybase.widgets.wheelview.listener;

import com.meituan.android.paybase.widgets.wheelview.WheelView;

/**
 *  滑轮的滑动的监听接口
 * 
 */
public interface OnWheelScrollListener {
    /**
     * 滑轮开始滑动后被调用
     * @param wheel 开始滑动的WheelView
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滑轮滚动完毕后被调用
     * @param wheel 结束滑动的WheelView
     */
    void onScrollingFinished(WheelView wheel);
}
