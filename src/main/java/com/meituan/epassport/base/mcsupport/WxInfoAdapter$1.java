/*
 * Lifecycle observer that, when its owner reaches ON_DESTROY, tells the adapter's presenter the Wx
 * login has finished. The adapter field must be set before that event fires.
 */
package com.meituan.epassport.base.mcsupport;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

public class WxInfoAdapter$1 implements LifecycleObserver {
    public WxInfoAdapter adapter;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        WxInfoAdapter.getPresenter(adapter).onWxLoginFinish();
    }
}
