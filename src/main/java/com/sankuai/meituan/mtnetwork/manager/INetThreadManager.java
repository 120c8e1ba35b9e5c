package com.sankuai.meituan.mtnetwork.manager;

/**
 * Where request callbacks run.
 */
public interface INetThreadManager {
    void runOnMainThread(Runnable runnable);

    void runOnBackground(Runnable runnable);
}
