/*
 * Startup task that has ReceiverHandlerFactory register the receiver with the application context.
 * It is limited to the mainProcessNames set returned below.
 */
package com.meituan.banma.paotui.init.task;

import android.app.Application;

import com.meituan.banma.paotui.reveivers.receiverhandler.ReceiverHandlerFactory;
import com.meituan.banma.paotui.init.AbsInitTask;

/**
 * Registers the receiver for every action that ReceiverHandlerFactory has a handler for.
 */
public class ReceiverHandlerFactoryInitTask extends AbsInitTask {

    @Override
    public void init(Application app) {
        ReceiverHandlerFactory.registerReceiver(app);
    }

    @Override
    public String getTaskName() {
        return "ReceiverHandlerFactoryInitTask";
    }

    @Override
    public String[] getProcessNames() {
        return mainProcessNames;
    }
}
