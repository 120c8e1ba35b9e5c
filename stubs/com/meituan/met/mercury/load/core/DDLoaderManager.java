/* Stand-in for the dynamic resource download SDK's manager (not served; its resource server can't
   be had): a(context, environment) keeps the environment that later requests read. */
package com.meituan.met.mercury.load.core;

import android.content.Context;

public final class DDLoaderManager {
    private static volatile LoaderEnvironment environment;

    private DDLoaderManager() {
    }

    public static void a(Context context, LoaderEnvironment env) {
        environment = env;
    }

    public static LoaderEnvironment a() {
        return environment;
    }
}
