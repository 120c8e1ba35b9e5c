/*
 * Callbacks a header view receives while being pulled, released, refreshing, completed and reset.
 */
package com.meituan.android.paybase.widgets.powerfulrecyclerview.listener;

public interface IHeaderView {

    void onPull(float distance, float fraction);

    void onRefreshing();

    void onRelease(float distance, float fraction);

    void onComplete();

    void onReset();
}
