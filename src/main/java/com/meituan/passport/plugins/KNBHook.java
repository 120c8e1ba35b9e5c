package com.meituan.passport.plugins;

/** The app's web container for the pages that passport opens. */
public abstract class KNBHook {
    /** The address that opens the app's web page screen. */
    public abstract String a();
}
