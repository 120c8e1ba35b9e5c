/* Stand-in for the Picasso renderer's setup entry (a renderer is not rebuilt here): it keeps the
 * environment and placeholders it is given. */
package com.dianping.picasso;

import android.content.Context;

public class PicassoManager {
    static Context context;
    static int appId;
    static boolean debug;
    static int[] placeholders;

    public static void setPicassoEnvironment(Context ctx, int id, boolean isDebug) {
        context = ctx.getApplicationContext();
        appId = id;
        debug = isDebug;
    }

    public static void setDefaultPlaceholders(int loading, int error, int empty) {
        placeholders = new int[]{loading, error, empty};
    }
}
