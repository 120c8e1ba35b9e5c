package com.meituan.banma.paotui.defend;

import android.app.Application;

import com.meituan.metrics.LaunchDefender;

/**
 * Reports a crash of the main process to LaunchDefender, so that repeated crashed launches put
 * the next launch into safe mode; the crash then goes on to the handler that was installed before.
 */
public class LaunchDefendListenerModel {
    public static boolean installed;

    public static synchronized void init(Application app) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            LaunchDefendModel.log("LaunchDefendListenerModel", "crash: " + e);
            LaunchDefender.a().a(true);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
