/*
 * Finishes whichever activity ApplicationContext reports as current when the page asks to exit.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.errand.common.utility.ApplicationContext;

/** paotuib:native_exit: the page asks to leave; the screen in front closes. */
public class H5CallNativeExitHandler extends BaseReceiverHandler {
    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        Activity activity = ApplicationContext.getCurrentActivity();
        // With no current activity, or one that is already finishing, there is nothing to close,
        // so the request is ignored and finish is never called twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
