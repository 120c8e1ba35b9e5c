/*
 * Contract for a location source that is started and reports fixes through a listener.
 */
package com.meituan.banma.locate;

import com.meituan.banma.locate.bean.LocationInfo;

public interface ILocate {

    public interface ILocationUpdateListener {
        void onLocationUpdate(LocationInfo locationInfo);
    }

    void start();
}
