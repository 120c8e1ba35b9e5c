package com.meituan.banma.paotui.init.task;

import android.app.Application;
import com.meituan.banma.paotui.reveivers.OrderNoticePendingIntentReceiver;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Registers the receiver of the order and IM notifications' taps and dismissals, whose intents carry
 * the receiver's own actions; this is its only registration (the manifest declares none), so each
 * tap is handled once.
 */
public class OrderNoticeInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        OrderNoticePendingIntentReceiver.register(app);
    }

    @Override
    public String getTaskName() {
        return "OrderNoticeInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return mainProcessNames;
    }
}
