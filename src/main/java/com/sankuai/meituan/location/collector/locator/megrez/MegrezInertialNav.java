/*
 * Runs an inertial positioning session through MegrezManager and turns its fixes into Android
 * Location objects for a listener. startInertial records the base location's time, converts its
 * bearing to a signed angle, registers the error listener and starts Megrez. On success it begins
 * a handler loop that fetches a fix about once a second while started. The started flag, time
 * anchors and step count are shared by these paths, and the listener must be set before a
 * successful start.
 */
package com.sankuai.meituan.location.collector.locator.megrez;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;

import com.meituan.android.common.locate.megrez.MegrezManager;
import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.sankuai.meituan.location.collector.locator.IInertialNav;
import com.sankuai.meituan.location.collector.locator.InertialLocator;
import com.sankuai.meituan.location.collector.utils.LogUtils;

public class MegrezInertialNav implements IInertialNav {

    /**
     * Wall-clock time of the base location, paired with startElapsedTime to stamp each later fix.
     */
    public long startTime = 0;
    /**
     * Monotonic clock reading taken at start, so stamped times are unaffected by wall-clock
     * changes.
     */
    public long startElapsedTime = 0;
    public PowerManager powerManager;
    public InertInfoListener listener;
    public InertialLocator locator;

    /**
     * Reset to zero on every start and copied into each fix's extras.
     */
    public int stepCount;
    /**
     * Guards against double start or stop and decides whether the handler loop reschedules.
     */
    public boolean started = false;

    public MegrezInertialNav(Context context, InertialLocator locator) {
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.locator = locator;
    }

    @Override
    public void addInertListener(InertInfoListener listener) {
        this.listener = listener;
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The next tick is queued before fetching, only while started; stopInertial removes
            // any queued tick, which ends the loop.
            if (msg.what == 1) {
                if (isStarted()) {
                    sendEmptyMessageDelayed(1, 1000);
                }
                retrieveAndSendLocation();
            }
        }
    };

    @Override
    public boolean isSensorAvailable() {
        return true;
    }

    /**
     * Retrieves the current location from Megrez and sends it to the listener.
     */
    public void retrieveAndSendLocation() {
        LogUtils.log("MegrezInertialNav retriveAndSendLocation");
        InertialLocation location = MegrezManager.getCurrentLocation();
        if (location == null) {
            LogUtils.log("MegrezInertialNav retriveAndSendLocation GET null location");
            return;
        }
        // An engine-reported exception drops this fix; only reason 1 also asks the locator to
        // stop.
        if (location.isExceptionHappend()) {
            LogUtils.log("MegrezInertialNav detected exception happend,now stop");
            if (location.getExceptionReason() == 1) {
                getLocator().stopInertial("InvalidTimestamp");
            }
            return;
        }

        Location localLocation = buildResultLocation(location);
        if (!isValidLocation(localLocation)) {
            return;
        }
        LogUtils.log("MegrezInertialNav retriveAndSendLocation get location:" + location.getLatitude() + "," + location.getLongtitude());
        // Called without a null check, so a listener must already be registered.
        listener.onInertialLocation(localLocation);

    }

    private boolean isValidLocation(Location localLocation) {
        if (localLocation == null) {
            return false;
        }
        // A fix with either coordinate exactly zero is rejected, even though zero is a real
        // latitude or longitude.
        if (localLocation.getLongitude() == 0 || localLocation.getLatitude() == 0) {
            return false;
        }
        return true;
    }

    public Location buildResultLocation(InertialLocation location) {
        Location localLocation = new Location("inert");
        localLocation.setLatitude(location.getLatitude());
        localLocation.setLongitude(location.getLongtitude());
        // An altitude of exactly zero from Megrez is replaced with -1000 in the result.
        if (MegrezManager.getAltitude() == 0) {
            localLocation.setAltitude(-1000);
        } else {
            localLocation.setAltitude(MegrezManager.getAltitude());
        }
        LogUtils.log("MegrezInertialNav buildResultLocation:" + location.getLatitude() + "," + location.getLongtitude() +
                "alt:" + localLocation.getAltitude());
        Bundle bundle = new Bundle();
        // Any failure while filling extras is logged, and the location is still returned without
        // extras.
        try {
            // Elapsed monotonic time is added to the base time, e.g. base 1,000,000 ms plus 5,000
            // ms since start gives 1,005,000.
            bundle.putLong("time", startTime + SystemClock.elapsedRealtime() - startElapsedTime);
            bundle.putInt("step_count", stepCount);
            float[] magVector = new float[]{0, 0, 0};
            int magAccuracy = 0;
            bundle.putFloatArray("magVector", magVector);
            bundle.putInt("magAccuracy", magAccuracy);
            bundle.putBoolean("isScreenOn", powerManager.isScreenOn());
            bundle.putInt("phonePose", 100);
            localLocation.setExtras(bundle);
        } catch (Throwable e) {
            LogUtils.logError(getClass(), e);
        }
        return localLocation;
    }

    @Override
    public boolean startInertial(Location baseLocation) {
        // A second start while running fails without touching state.
        if (isStarted()) {
            return false;
        }
        started = true;
        LogUtils.log("MegrezInertialNav start");

        startTime = baseLocation.getTime();
        startElapsedTime = SystemClock.elapsedRealtime();
        stepCount = 0;
        double bearing = 0;
        if (baseLocation.hasBearing()) {
            bearing = baseLocation.getBearing();
            // Bearings above 180 become negative, e.g. 270 becomes -90, while 180 stays 180; a
            // missing bearing defaults to 0.
            if (bearing > 180) {
                bearing = bearing - 360;
            }
        } else {
            LogUtils.log("MegrezInertialNav error happen :heading has not set");
        }
        // The error listener is registered before start and removed again if start fails, so no
        // listener stays behind.
        MegrezManager.addMegrezErrorListener(errorListener);
        boolean startSuccessed = MegrezManager.start(baseLocation, bearing, 1);
        if (!startSuccessed) {
            LogUtils.log("MegrezInertialNav start failed exception," + startSuccessed);
            started = false;
            MegrezManager.removeMegrezErrorListener(errorListener);
        }else{
            // Runs the first fetch right away; later fetches come from the handler's own
            // rescheduling.
            handler.sendEmptyMessage(1);
        }
        return startSuccessed;
    }


    @Override
    public void stopInertial(String reason) {
        if (!isStarted()) {
            return;
        }
        started = false;
        boolean stoped = MegrezManager.stop(reason);
        LogUtils.log("MegrezInertialNav stop："+stoped);
        // Removing queued ticks after clearing started makes sure no further fetches run.
        handler.removeMessages(1);
        MegrezManager.removeMegrezErrorListener(errorListener);
    }
    public MegrezErrorBridgeListener errorListener = new MegrezErrorBridgeListener() {
        @Override
        public void onNewErrorHappended(int errorCode) {
            LogUtils.log("MegrezErrorBridgeListener onNewErrorHappend");
            // Errors that arrive after a stop are ignored, and only code 1 triggers a stop through
            // the locator.
            if (!isStarted()) {
                return;
            }
            // 1: invalid timestamp
            if (errorCode == 1) {
                getLocator().stopInertial("InvalidTimestamp");
            }
        }
    };

    private boolean isStarted() {
        return started;
    }
    private InertialLocator getLocator(){
        return locator;
    }
}
