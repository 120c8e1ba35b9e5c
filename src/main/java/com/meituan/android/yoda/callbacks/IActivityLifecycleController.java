package com.meituan.android.yoda.callbacks;

import com.meituan.android.yoda.interfaces.IActivityMessenger;

import java.util.List;

/**
 * The confirm screen as its pages see it: it keeps the pages that wait for a message from another
 * page (the country that the picker chose).
 */
public interface IActivityLifecycleController {
    void addMessenger(IActivityMessenger messenger);

    void removeMessenger(IActivityMessenger messenger);

    List<IActivityMessenger> getMessengers();
}
