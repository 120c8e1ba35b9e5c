package com.meituan.passport.plugins;

/** The app's location for the passport SDK. */
public abstract class LocationHook {
    /** The id of the user's city. */
    public abstract int a();

    /** The user's city as the help pages take it: its id. */
    public String getCityName() {
        return String.valueOf(a());
    }
}
