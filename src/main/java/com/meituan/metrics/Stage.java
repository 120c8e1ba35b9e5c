package com.meituan.metrics;

import android.content.Context;

/**
 * The launch stage of one process, built by Env from its context.
 */
public class Stage implements IStage {
    public final Context context;
    public final Env env;

    public Stage(Context context, Env env) {
        this.context = context;
        this.env = env;
    }
}
