/*
 * Produces inertial-navigation locations while GPS is lost. A GPS detector feeds valid GPS fixes
 * into lastLocation, a GPS-lost event starts the inertial navigator from that fix, and a regained
 * signal, a timeout message or stopLocating ends it. startLocating must run first: it checks
 * readiness and sensors, reloads the session length from configuration and registers the GPS
 * listener. The started flag, lastLocation and the pending timeout message are state shared by the
 * listeners, tryStartInertial and stopInertial. Each inertial result is tagged in its extras and
 * forwarded through notifyLocation.
 */
package com.sankuai.meituan.location.collector.locator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.android.common.locate.megrez.MegrezManager;
import com.meituan.android.common.locate.reporter.ConfigCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.collector.LocationCollector;
import com.sankuai.meituan.location.collector.locator.gps.GpsStatusListener;
import com.sankuai.meituan.location.collector.locator.gps.NewGpsDetector;
import com.sankuai.meituan.location.collector.locator.megrez.MegrezInertialNav;
import com.sankuai.meituan.location.collector.utils.LogUtils;

public class InertialLocator extends AbstractLocator {
    /**
     * Shared by each method's guard: when PatchProxy.isSupport accepts the call,
     * PatchProxy.accessDispatch handles it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Session length in milliseconds, used as the delay of the timeout message; it starts at
     * 300000 and is reloaded from configuration on each startLocating.
     */
    public long inertDuration;
    public IInertialNav inertialNav;
    /**
     * Read once in the constructor; when it is false, the constructor leaves inertialNav null, so
     * isReady reports false.
     */
    public boolean megrezReady;
    /**
     * True while an inertial session runs; tryStartInertial does nothing while it is set, so
     * repeated GPS-lost events cannot start a second session.
     */
    public boolean started;
    public NewGpsDetector gpsDetector;
    /**
     * Created without an explicit Looper, so it binds to the constructing thread's Looper, and the
     * constructor must run on a thread that has one; message 1 is the session timeout.
     */
    public Handler timeoutHandler;
    public GpsStatusListener gpsStatusListener;
    public IInertialNav.InertInfoListener inertListener;
    /**
     * Latest GPS fix that passed isValidLocation; it seeds the inertial session and has its age
     * checked when GPS is lost.
     */
    public Location lastLocation;

    public InertialLocator(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc5b14180c2de1702ee398e8b6eed4fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc5b14180c2de1702ee398e8b6eed4fd");
            return;
        }
        this.inertDuration = 300000L;
        this.started = false;
        this.timeoutHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.os.Handler
            public void handleMessage(Message message) {
                Object[] objArr2 = {message};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "5f66e430a20e447c3f3b890c3b758e9b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "5f66e430a20e447c3f3b890c3b758e9b");
                    return;
                }
                // Message 1 is sent only after a successful start, with a delay of inertDuration,
                // and stopInertial removes it if the session ends first.
                if (message.what == 1) {
                    InertialLocator.this.stopInertial("TimeOut");
                    LogUtils.log("InertialLocator end collect because timeout");
                }
            }
        };
        // GPS state drives the session: losing the signal tries to start it, regaining the signal
        // stops it, and each new fix may refresh the start location.
        this.gpsStatusListener = new GpsStatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.meituan.location.collector.locator.gps.GpsStatusListener
            public void onGpsLost() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "7cbceceff1980a2396f1b0f82e94f599", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "7cbceceff1980a2396f1b0f82e94f599");
                    return;
                }
                LogUtils.log("InertialLocator onGpsLost");
                InertialLocator.this.tryStartInertial();
            }

            @Override // com.sankuai.meituan.location.collector.locator.gps.GpsStatusListener
            public void onGpsSignalGot() {
                Object[] objArr2 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "329ac7fb76fa597a9222417335bd32aa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "329ac7fb76fa597a9222417335bd32aa");
                    return;
                }
                LogUtils.log("InertialLocator onGpsGot");
                // Runs even when no session is active; stopInertial then only clears the flag,
                // removes any pending timeout and forwards the stop to the navigator.
                InertialLocator.this.stopInertial("GpsNotLost");
            }

            @Override // com.sankuai.meituan.location.collector.locator.gps.GpsStatusListener
            public void onNewGpsLocation(Location location) {
                Object[] objArr2 = {location};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ddd5269344d609d8e1f39a8c22ba0a87", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ddd5269344d609d8e1f39a8c22ba0a87");
                    return;
                }
                if (location == null) {
                    return;
                }
                // Only fixes from the "gps" provider can become the start location; fixes from
                // other providers are logged and ignored.
                if (!"gps".equals(location.getProvider())) {
                    LogUtils.log("InertialLocator network result ,result");
                    return;
                }
                if (InertialLocator.this.isValidLocation(location)) {
                    LogUtils.log("InertialLocator onNewGpsLocationGot,is Valid Start Location");
                    InertialLocator.this.lastLocation = location;
                }
            }
        };
        this.inertListener = new IInertialNav.InertInfoListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.sankuai.meituan.location.collector.locator.IInertialNav.InertInfoListener
            public void onInertialLocation(final Location location) {
                Object[] objArr2 = {location};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "d8a8c43f723c41e30cfb885e9c3267a4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "d8a8c43f723c41e30cfb885e9c3267a4");
                } else if (location.getExtras() == null) {
                } else {
                    // Reached only when extras exist, so results with null extras are dropped
                    // without notification; the incoming Location is changed in place, with step 5
                    // and type 4 written into its own extras before notifyLocation forwards it.
                    location.getExtras().putInt("step", 5);
                    location.getExtras().putInt("type", 4);
                    LogUtils.log("InertialLocator inert msg got");
                    InertialLocator.this.notifyLocation(location);
                }
            }
        };
        // Uses the constructing thread's Looper, the same thread timeoutHandler is bound to.
        this.gpsDetector = new NewGpsDetector(context, Looper.myLooper());
        this.megrezReady = MegrezManager.isReady();
        LogUtils.log("InertialLocator isMegrezModuleReady:" + this.megrezReady);
        if (!this.megrezReady) {
            LogUtils.log("InertialLocator megrez module not ready");
            return;
        }
        // The navigator receives this locator as well as the context; the listener registered next
        // is how its results reach inertListener.
        this.inertialNav = new MegrezInertialNav(context, this);
        this.inertialNav.addInertListener(this.inertListener);
    }

    @Override // com.sankuai.meituan.location.collector.locator.AbstractLocator
    public boolean isReady() {
        // Both conditions are checked because inertialNav is created only when megrez was ready at
        // construction.
        return this.megrezReady && this.inertialNav != null;
    }

    @Override // com.sankuai.meituan.location.collector.locator.AbstractLocator
    public int startLocating() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fc6ab942e48be7c950cfc630e41e8a52", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fc6ab942e48be7c950cfc630e41e8a52")).intValue();
        }
        // Each branch returns 4; what differs is whether the GPS listener gets registered.
        if (!isReady()) {
            LogUtils.log("InertialLocator megrez not ready,not onStart");
            return 4;
        } else if (this.inertialNav == null) {
            return 4;
        } else {
            if (!this.inertialNav.isSensorAvailable()) {
                LogUtils.log("InertialLocator lack of core sensor,so not start the inertialLocator");
                return 4;
            }
            // The duration is reloaded before any session can start, so a configuration change
            // takes effect on the next startLocating, and started is reset so a later GPS-lost
            // event can begin a new session.
            loadInertDuration();
            this.started = false;
            LogUtils.log("InertialLocator  onStart");
            // From here on GPS events drive the session; startLocating itself starts no inertial
            // navigation.
            this.gpsDetector.addGpsStatusListener2(this.gpsStatusListener);
            return 4;
        }
    }

    @Override // com.sankuai.meituan.location.collector.locator.AbstractLocator
    @SuppressLint({"MissingPermission"})
    public void stopLocating() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "42072fa1a8d7dfeea4d08740cb528805", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "42072fa1a8d7dfeea4d08740cb528805");
            return;
        }
        // When not ready, startLocating registered nothing, so there is nothing to undo.
        if (isReady()) {
            this.gpsDetector.removeGpsStatusListener2(this.gpsStatusListener);
            this.gpsDetector.stop();
            // Removing message 1 before stopping the navigator keeps a queued timeout from calling
            // stopInertial afterwards; navigator errors are logged so the shutdown still
            // completes, and started is left for the next startLocating to clear.
            this.timeoutHandler.removeMessages(1);
            try {
                if (this.inertialNav != null) {
                    this.inertialNav.stopInertial("DefaultCondition");
                }
            } catch (Throwable t) {
                LogUtils.logError(getClass(), t);
            }
            LogUtils.log("InertialLocator  onStop");
            return;
        }
        LogUtils.log("InertialLocator megrez not ready,not onStop");
    }

    // A start location needs a non-zero position and a bearing.
    private boolean isValidLocation(Location location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Short-circuit order makes null return false before any getter runs, which is how
        // tryStartInertial rejects a missing lastLocation; a fix at exactly latitude 0.0 or
        // longitude 0.0 also fails.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e84edd5db818e96454f1c976781df67b", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e84edd5db818e96454f1c976781df67b")).booleanValue() : location != null && location.getLatitude() != 0.0d && location.getLongitude() != 0.0d && location.hasBearing();
    }

    /**
     * Called on GPS loss, it starts a session only when none is running and lastLocation is valid
     * and fresh; success sets started and schedules the timeout, while a refused or throwing start
     * is passed to stopInertial so the navigator ends up stopped.
     */
    public void tryStartInertial() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff50605fab05fee38a137e67b0bf22a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff50605fab05fee38a137e67b0bf22a8");
        } else if (this.started) {
        } else {
            if (!isValidLocation(this.lastLocation)) {
                LogUtils.log("InertialLocator no valid start loc,no tryStartInertial.");
                return;
            }
            // the start location may be at most 15 seconds old
            long currentTimeMillis = System.currentTimeMillis() - this.lastLocation.getTime();
            // Example: a fix 12000 ms old passes, while one 20000 ms old, or one stamped ahead of
            // the system clock so its age is negative, is rejected and only logged.
            if (currentTimeMillis <= 15000 && currentTimeMillis >= 0) {
                boolean inertialStarted = false;
                try {
                    // A Throwable leaves inertialStarted false, so it is handled like a refused
                    // start.
                    inertialStarted = this.inertialNav.startInertial(this.lastLocation);
                } catch (Throwable t) {
                    LogUtils.logError(getClass(), t);
                }
                if (!inertialStarted) {
                    LogUtils.log("InertialLocator stop inertial because not start ok");
                    stopInertial("DefaultCondition");
                    return;
                }
                this.started = true;
                // Scheduled only after success, so a failed start leaves no timeout pending.
                this.timeoutHandler.sendEmptyMessageDelayed(1, this.inertDuration);
                LogUtils.log("InertialLocator tryStartInertial OKstartLocation:" + this.lastLocation.getLatitude() + "," + this.lastLocation.getLongitude() + "hasBearing:" + this.lastLocation.hasBearing());
                return;
            }
            LogUtils.log("InertialLocator gps startloc timeout,no tryStartInertial.");
        }
    }

    /**
     * Can run with no session active: it clears started, drops any pending timeout and passes the
     * reason to the navigator, whose errors are logged rather than thrown; the callers here pass
     * TimeOut, GpsNotLost or DefaultCondition.
     */
    public void stopInertial(String reason) {
        Object[] objArr = {reason};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3029aeea088dd2957d35dc06e41c0ce8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3029aeea088dd2957d35dc06e41c0ce8");
            return;
        }
        this.started = false;
        this.timeoutHandler.removeMessages(1);
        try {
            this.inertialNav.stopInertial(reason);
        } catch (Throwable t) {
            LogUtils.logError(getClass(), t);
        }
    }

    /**
     * Reads coll_inert_duration from the configuration SharedPreferences and defaults to 300000 ms
     * when the key is absent.
     */
    private void loadInertDuration() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39589f9836dd46089405fbfcd1dddf53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39589f9836dd46089405fbfcd1dddf53");
            return;
        }
        long duration = 0;
        try {
            SharedPreferences configSharePreference = ConfigCenter.getConfigSharePreference(LocationCollector.getMyContext());
            if (configSharePreference == null) {
                // A missing preferences object returns early and keeps whatever inertDuration
                // already holds, which is 300000 unless an earlier load changed it.
                return;
            }
            duration = configSharePreference.getLong("coll_inert_duration", 300000L);
        } catch (Throwable t) {
            LogUtils.logError(getClass(), t);
        }
        // duration stays 0 when reading throws, so an exception or a stored value of 0, 1 or less
        // all fall back to 300000, while a stored 60000 gives one-minute sessions.
        if (duration <= 1) {
            this.inertDuration = 300000L;
        } else {
            this.inertDuration = duration;
        }
    }
}
