package com.handmark.pulltorefresh.library;

/**
 * 状态改变通知监听器
 */
public interface IPrStateChangedListener {

    /**
     * 引用的状态改变
     * @param reference 引用
     * @param state 当前状态
     */
    void onStateChanged(PullToRefreshBase reference,int state);

    /**
     * 引用的状态和当前值改变
     * @param reference 引用
     * @param state 当前状态
     * @param scrollValue 当前值
     */
    void onStateChangedWithValue(PullToRefreshBase reference,int state,int scrollValue);
}
