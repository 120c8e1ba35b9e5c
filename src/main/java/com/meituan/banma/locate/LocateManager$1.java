/*
 * Listener wrapper that first forwards each fix to the wrapped listener, then feeds it to the
 * manager's repeat filter; both fields must be set before any callback.
 */
package com.meituan.banma.locate;

import com.meituan.banma.locate.bean.LocationInfo;

public class LocateManager$1 implements ILocate.ILocationUpdateListener {
    public ILocate.ILocationUpdateListener listener;
    public LocateManager manager;

    @Override
    public void onLocationUpdate(LocationInfo locationInfo) {
        listener.onLocationUpdate(locationInfo);
        LocateManager.dispatchLocation(manager, locationInfo);
    }
}
