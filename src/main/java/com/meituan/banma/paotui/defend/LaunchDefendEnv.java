package com.meituan.banma.paotui.defend;

import android.content.Context;

import com.meituan.metrics.Env;

/**
 * The environment that AppApplication hands to LaunchDefender while the process attaches.
 */
public class LaunchDefendEnv extends Env {

    public LaunchDefendEnv(Context context) {
        super(context);
    }
}
