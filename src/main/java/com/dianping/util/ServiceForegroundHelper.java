/*
 * Supplies an Android service that, once created, puts itself in the foreground with an empty
 * notification and at once asks to stop, so its life runs straight from create to destroy.
 * onDestroy removes the foreground state before calling the superclass. Each lifecycle method
 * first asks PatchProxy and, when a patch is registered, runs that instead of its own body.
 * Binding is not offered.
 */
package com.dianping.util;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceForegroundHelper {

    /**
     * 短暂进入前台后立即停止的服务
     */
    public static class InnerService extends Service {

        /**
         * patchRedirect
         */
        public static ChangeQuickRedirect patchRedirect;

        public InnerService() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                    "6ec216e5c15a226f60e931201304360a", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                        "6ec216e5c15a226f60e931201304360a", new Class[0], void.class);
            }
        }

        @Override
        public void onCreate() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                    "ad3689ba0dfd76e715451096447bc6c0", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                        "ad3689ba0dfd76e715451096447bc6c0", new Class[0], void.class);
            } else {
                super.onCreate();
                try {
                    // The catch keeps onCreate from failing when startForeground throws, so
                    // stopSelf below still runs.
                    startForeground(-37201, new Notification());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // 启动后自动停止
                stopSelf();
            }
        }

        @Override
        public void onDestroy() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                    "a94bbe6b6556d6031b669e724e0e79b6", 4611686018427387904L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                        "a94bbe6b6556d6031b669e724e0e79b6", new Class[0], void.class);
            } else {
                // Passing true also removes the notification posted by startForeground.
                stopForeground(true);
                super.onDestroy();
            }
        }

        @Override
        public IBinder onBind(Intent intent) {
            // Returning null tells the system that clients cannot bind, so the service can only be
            // started.
            return null;
        }

    }

}
