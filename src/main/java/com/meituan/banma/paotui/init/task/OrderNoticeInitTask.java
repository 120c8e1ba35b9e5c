package com.meituan.banma.paotui.init.task;

import android.app.Application;
import android.content.IntentFilter;
import com.meituan.banma.paotui.reveivers.OrderNoticePendingIntentReceiver;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Registers the receiver of the order and IM notifications' taps and dismissals, whose intents carry
 * the receiver's own actions.
 */
public class OrderNoticeInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        String prefix = OrderNoticePendingIntentReceiver.class.getName();
        IntentFilter filter = new IntentFilter();
        filter.addAction(prefix + ".CONTENT");
        filter.addAction(prefix + ".DELETE");
        filter.addAction(prefix + ".IM");
        app.registerReceiver(new OrderNoticePendingIntentReceiver(), filter);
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
