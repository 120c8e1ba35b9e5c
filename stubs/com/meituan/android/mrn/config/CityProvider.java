/* Stand-in for the MRN container's city holder: the members that the project calls. */
package com.meituan.android.mrn.config;

import android.content.Context;

import com.meituan.android.mrn.config.city.ICityControl;

/** Holds the host app's city control; null until the host sets one. */
public class CityProvider {
    private static ICityControl cityControl;
    private static final CityProvider INSTANCE = new CityProvider();

    public static CityProvider getInstance(Context context) {
        return INSTANCE;
    }

    /** The host's current city id, -1 when the host has set no city control. */
    public long getCityId() {
        return cityControl == null ? -1 : cityControl.a();
    }

    public static ICityControl getCityControl(Context context) {
        return cityControl;
    }

    public static void setCityControl(ICityControl control) {
        cityControl = control;
    }
}
