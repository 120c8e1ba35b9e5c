package com.meituan.epassport.base;

import android.content.Context;

/** The application context, handed over by the app at start, for SDK code that runs before install. */
public class EpassportContextSingleton {
    private static Context context;

    public static void init(Context context) {
        EpassportContextSingleton.context = context.getApplicationContext();
    }

    // The name AppApplication hands the context over by.
    public static void a(Context context) {
        init(context);
    }

    public static Context getContext() {
        return context;
    }
}
