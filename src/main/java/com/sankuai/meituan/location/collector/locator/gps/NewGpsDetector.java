/*
 * Watches GPS without requesting it directly: it listens on the passive provider for fixes that
 * other clients cause, and on GPS status events for satellite data. The constructor builds a
 * status watcher and starts a retry timer that registers both listeners, and the timer stops once
 * neither registration throws a permission error. Each passive GPS fix is stored in lastLocation
 * and passed to the inherited notifyNewGPSLocationGot. It also lets the watcher re-register the
 * status listener if status events have stalled. Each satellite-status event averages SNR, asks
 * GNSSModelApply.predict for a verdict, and calls notifyGpsSignalGot or notifyGpsLost only when
 * that verdict flips; stop() tears timers and listeners down.
 */
package com.sankuai.meituan.location.collector.locator.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.collector.locator.gps.algo.GNSSModelApply;
import com.sankuai.meituan.location.collector.locator.gps.algo.GNSSSpeedInfo;
import com.sankuai.meituan.location.collector.utils.LogUtils;
import com.sankuai.meituan.location.collector.utils.TimerJob;

import java.util.Iterator;

public class NewGpsDetector extends AbsGpsDetector {
    /**
     * Checked by PatchProxy.isSupport at the top of each method here; when it reports support, the
     * call is handed to PatchProxy.accessDispatch and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives every fix the passive provider delivers, but acts only on those whose provider is
     * "gps".
     */
    public LocationListener passiveListener;
    /**
     * Stays null when the constructor gets a null context, so no other method may run in that
     * case.
     */
    public LocationManager locationManager;
    /**
     * Created lazily by startRegisterTimer; it is null only when the constructor returned early,
     * which stop() uses as its guard.
     */
    public TimerJob registerTimer;
    /**
     * Owns the status listener and the watchdog that re-registers it.
     */
    public GpsStatusChangeDetector statusDetector;
    /**
     * Last verdict from evaluateGpsSignal; starts false so the first good verdict raises
     * notifyGpsSignalGot.
     */
    public boolean gpsFixed;
    /**
     * Most recent passive GPS fix; evaluateGpsSignal reads its speed and time as model input, and
     * uses zeros while it is null.
     */
    public Location lastLocation;

    public NewGpsDetector(Context context, Looper looper) {
        Object[] objArr = {context, looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When the redirect handles the constructor, none of the fields below are set, so
        // listener, manager and detector all stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad24c4383f63eb2934d846536b03f2b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad24c4383f63eb2934d846536b03f2b7");
            return;
        }
        this.gpsFixed = false;
        // Built before the context check, so this listener exists even when construction stops
        // early.
        this.passiveListener = new LocationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onLocationChanged(Location location) {
                Object[] objArr2 = {location};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "610f752e1303d32e6e516667fd1cdda4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "610f752e1303d32e6e516667fd1cdda4");
                } else if (location != null && "gps".equals(location.getProvider())) {
                    LogUtils.log("NewGpsDetector new passive gps got");
                    // Stored before the notifications so any later signal evaluation already sees
                    // this fix's speed and time.
                    NewGpsDetector.this.lastLocation = location;
                    NewGpsDetector.this.notifyNewGPSLocationGot(location);
                    // Lets the status watcher notice that fixes arrive while status events do not,
                    // and re-register if so.
                    NewGpsDetector.this.statusDetector.notifyNewLocation(location);
                }
            }

            // Provider state changes are ignored; registration failures are handled by the retry
            // timer instead.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        LogUtils.log("NewGpsDetector init start");
        // With no context, the manager, detector and timer stay null and nothing is registered.
        if (context == null) {
            return;
        }
        // A null looper falls back to the main looper, so listener callbacks and the detector's
        // handler then run on the main thread.
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        this.locationManager = (LocationManager) context.getSystemService("location");
        // Must exist before startRegisterTimer, because the timer task calls
        // statusDetector.registerStatusListener; its constructor also starts the five-minute
        // watchdog.
        this.statusDetector = new GpsStatusChangeDetector(looper);
        startRegisterTimer(looper);
        LogUtils.log("NewGpsDetector init finish");
    }

    @Override
    public String getLogTag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a1f93202ac3fb2d1ecd4c487d773645", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a1f93202ac3fb2d1ecd4c487d773645");
        }
        return "NewGpsDetector ";
    }

    private void startRegisterTimer(final Looper looper) {
        Object[] objArr = {looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1bbc694cd596f7cf4b58583fe17c3a9a", 4611686018427387904L)) {
            // An existing timer is reused and only started again, so repeated calls do not stack
            // timers.
            if (this.registerTimer == null) {
                // Retries registration until both the status listener and passive updates succeed.
                this.registerTimer = new TimerJob().setTask(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "dd58fca36fe2e0e392d0d9a32eb870d4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "dd58fca36fe2e0e392d0d9a32eb870d4");
                            return;
                        }
                        // Both registrations are tried on every run even if the first fails; the
                        // flag stays true only if neither threw a permission error.
                        boolean registered = true;
                        try {
                            NewGpsDetector.this.statusDetector.registerStatusListener();
                        } catch (PermissionLoseException e) {
                            LogUtils.log("NewGpsDetector permission error,just wait to retry");
                            registered = false;
                        }
                        try {
                            NewGpsDetector.this.requestPassiveUpdates(looper);
                            LogUtils.log("NewGpsDetector gps status register ok");
                        } catch (PermissionLoseException e) {
                            LogUtils.log("NewGpsDetector permission error,just wait to retry");
                            // Clears the flag just as the first catch does, so either permission
                            // failure keeps the timer going for another run.
                            registered &= false;
                        }
                        if (registered) {
                            // Success stops further retries; other Throwables were only logged
                            // inside the register methods, so they count as success here.
                            NewGpsDetector.this.registerTimer.stop();
                            LogUtils.log("NewGpsDetector no permission error,success gps register");
                        }
                    }
                }).setInterval(10000L).setRepeatCount(5L);
            }
            this.registerTimer.start();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1bbc694cd596f7cf4b58583fe17c3a9a");
    }

    @SuppressLint({"MissingPermission"})
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "195688930c2e83a0853aa6232867da8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "195688930c2e83a0853aa6232867da8f");
            return;
        }
        // A null timer means the constructor stopped early, so there are no listeners or detector
        // to release.
        if (this.registerTimer == null) {
            return;
        }
        // The retry timer stops first, so a late run cannot re-register passive updates after they
        // are removed below.
        this.registerTimer.stop();
        removePassiveUpdates();
        // Stops the watchdog before removing the listener, so it cannot add the listener back once
        // removal is done.
        this.statusDetector.cancelTimer();
        this.statusDetector.unregisterStatusListener();
    }

    @SuppressLint({"MissingPermission"})
    private void requestPassiveUpdates(Looper looper) throws PermissionLoseException {
        Object[] objArr = {looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de26f47857c73cf3c9afea0986b5cbe5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de26f47857c73cf3c9afea0986b5cbe5");
            return;
        }
        // Clears any earlier registration of this listener, so each retry starts with this
        // listener unregistered.
        removePassiveUpdates();
        try {
            // Zero minimum time and zero minimum distance: every fix reaching the passive provider
            // is delivered, on the given looper.
            this.locationManager.requestLocationUpdates("passive", 0L, 0.0f, this.passiveListener, looper);
        } catch (SecurityException e) {
            LogUtils.log(e);
            throw new PermissionLoseException();
        } catch (Throwable t) {
            LogUtils.log(t);
        }
    }

    @SuppressLint({"MissingPermission"})
    private void removePassiveUpdates() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fff92734fbfe318fd2cc1b676fa0e37a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fff92734fbfe318fd2cc1b676fa0e37a");
            return;
        }
        try {
            // Called even when nothing was registered; any error is logged and swallowed, so
            // stop() and re-registration continue.
            this.locationManager.removeUpdates(this.passiveListener);
        } catch (Throwable t) {
            LogUtils.log(t);
        }
    }

    /**
     * Tracks when GPS status events last arrived, re-registers the status listener when they go
     * quiet, and forwards satellite-status events to evaluateGpsSignal.
     */
    private class GpsStatusChangeDetector {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Wall-clock milliseconds of the last status event; 0 until one arrives, so the first
         * checks against it always pass their thresholds.
         */
        public long lastEventTime;
        /**
         * Wall-clock milliseconds of the last registration attempt, used to allow at most one
         * attempt per 30000 ms.
         */
        public long lastRegisterTime;
        public Handler handler;
        public TimerJob timerJob;
        /**
         * Registered and removed as one instance, so removeGpsStatusListener can find the same
         * object that was added.
         */
        public GpsStatus.Listener statusListener;

        private void checkGpsSignal() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d416d70011f70fc18e13f208fb582446", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d416d70011f70fc18e13f208fb582446");
                return;
            }
            NewGpsDetector.this.evaluateGpsSignal();
        }

        public GpsStatusChangeDetector(final Looper looper) {
            Object[] objArr = {NewGpsDetector.this, looper};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8682e3fef6ffa4259bb6c39ab3107f8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8682e3fef6ffa4259bb6c39ab3107f8");
                return;
            }
            this.lastEventTime = 0L;
            this.lastRegisterTime = 0L;
            this.statusListener = new GpsStatus.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;


                @Override
                public void onGpsStatusChanged(int event) {
                    Object[] objArr2 = {new Integer(event)};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "5678cfc94162d5a47ebed10256749367", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "5678cfc94162d5a47ebed10256749367");
                        return;
                    }
                    // Timestamp and watchdog restart come before the switch, so every event,
                    // including unknown ones, counts as activity.
                    GpsStatusChangeDetector.this.lastEventTime = System.currentTimeMillis();
                    GpsStatusChangeDetector.this.timerJob.restart();
                    // Only satellite-status events evaluate the signal; the others only log.
                    switch (event) {
                        case GpsStatus.GPS_EVENT_STARTED:
                            try {
                                LogUtils.log("NewGpsDetector  gps event started");
                                return;
                            } catch (Throwable t) {
                                LogUtils.log(t);
                                return;
                            }
                        case GpsStatus.GPS_EVENT_STOPPED:
                            try {
                                LogUtils.log("NewGpsDetector  gps event stopped");
                                try {
                                    // Checked in its own try, so a failing isProviderEnabled call
                                    // is logged without reaching the outer catch.
                                    LogUtils.log("NewGpsDetector  gps switch:" + NewGpsDetector.this.locationManager.isProviderEnabled("gps"));
                                    return;
                                } catch (Exception e) {
                                    LogUtils.log(e);
                                    return;
                                }
                            } catch (Throwable t) {
                                LogUtils.log(t);
                                return;
                            }
                        case GpsStatus.GPS_EVENT_FIRST_FIX:
                            try {
                                LogUtils.log("NewGpsDetector  gps event first fix");
                                return;
                            } catch (Throwable t) {
                                LogUtils.log(t);
                                return;
                            }
                        // Only this event reads satellites; exceptions are logged so none escapes
                        // the listener callback.
                        case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                            try {
                                GpsStatusChangeDetector.this.checkGpsSignal();
                                return;
                            } catch (Throwable t) {
                                LogUtils.log(t);
                                return;
                            }
                        default:
                            return;
                    }
                }
            };
            this.handler = new Handler(looper);
            // Re-registers the status listener when no status event arrived for five minutes.
            this.timerJob = new TimerJob().setInterval(300000L).setTask(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;


                @Override
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "dc6bea6b01964b1a8186b430e34df907", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "dc6bea6b01964b1a8186b430e34df907");
                        return;
                    }
                    // A status event restarts the timer, but this elapsed-time check still guards
                    // the run; for example, with the last event 120000 ms earlier, 120000 < 300000
                    // and nothing happens.
                    if (System.currentTimeMillis() - GpsStatusChangeDetector.this.lastEventTime >= 300000L) {
                        LogUtils.log("NewGpsDetector timer invoke tryRegisterGpsStatus");
                        GpsStatusChangeDetector.this.tryRegisterGpsStatus();
                    }
                }
            });
            // Started at once; with lastEventTime still 0, the first run re-registers unless a
            // status event arrived before it.
            this.timerJob.restart();
        }

        public void cancelTimer() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e2a6f0095a4c7b4ea87f2fc730e61d05", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e2a6f0095a4c7b4ea87f2fc730e61d05");
            } else {
                // Stops only the watchdog; the status listener stays registered until
                // unregisterStatusListener is called.
                this.timerJob.stop();
            }
        }

        @SuppressLint({"MissingPermission"})
        public void tryRegisterGpsStatus() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "92796adeed1294d7774edb551fc2f8c1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "92796adeed1294d7774edb551fc2f8c1");
                return;
            }
            // Throttle example: lastRegisterTime 100000 and now 120000 gives 20000 < 30000, so the
            // call is skipped; at now 130000 it goes ahead.
            if (System.currentTimeMillis() - this.lastRegisterTime >= 30000) {
                // Set before the attempt, so a failed attempt also has to wait 30000 ms before the
                // next one.
                this.lastRegisterTime = System.currentTimeMillis();
                try {
                    registerStatusListener();
                } catch (PermissionLoseException e) {
                }
                LogUtils.log("NewGpsDetector tryRegisterGpsStatus ok");
            }
        }

        @SuppressLint({"MissingPermission"})
        private void registerStatusListener() throws PermissionLoseException {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d305ac5fea8b3e7e3570839e1807b472", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d305ac5fea8b3e7e3570839e1807b472");
                return;
            }
            // Removes any earlier registration first, so the same listener is not added twice.
            unregisterStatusListener();
            try {
                // The boolean result of addGpsStatusListener is not checked; only thrown errors
                // count as failures.
                NewGpsDetector.this.locationManager.addGpsStatusListener(this.statusListener);
            } catch (SecurityException e) {
                LogUtils.log(e);
                throw new PermissionLoseException();
            } catch (Throwable t) {
                LogUtils.log(t);
            }
        }

        public void unregisterStatusListener() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e49f9a9056fdc1bb4071a723ebbfc524", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e49f9a9056fdc1bb4071a723ebbfc524");
                return;
            }
            try {
                // Safe to call when the listener was never added; errors are only logged.
                NewGpsDetector.this.locationManager.removeGpsStatusListener(this.statusListener);
            } catch (Throwable t) {
                LogUtils.log(t);
            }
        }

        public void notifyNewLocation(Location location) {
            Object[] objArr = {location};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d633f142fa462ffd825895a22fb1894", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d633f142fa462ffd825895a22fb1894");
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            long lastEvent = this.lastEventTime;
            // A fix arriving 6000 ms or more after the last status event triggers re-registration;
            // e.g. lastEventTime 50000 gives a skip at 55000 and an attempt at 56000, still
            // subject to the 30000 ms throttle.
            if (currentTimeMillis >= 6000 + lastEvent) {
                LogUtils.log("NewGpsDetector notifyNewLocation invoke register gps status");
                tryRegisterGpsStatus();
            }
        }
    }

    // Averages the satellites' SNR and asks the model whether the GPS signal is usable.
    @SuppressLint({"MissingPermission"})
    private void evaluateGpsSignal() {
        // Stays false unless the model returns 0, so any other model result counts as a bad
        // signal.
        boolean signalGood = false;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9859a1bc5c13d3b3219a83b97d8f97b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9859a1bc5c13d3b3219a83b97d8f97b");
            return;
        }
        try {
            // Passing null asks LocationManager for a new GpsStatus object instead of refilling an
            // existing one.
            GpsStatus gpsStatus = this.locationManager.getGpsStatus(null);
            if (gpsStatus != null) {
                Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
                if (iterator != null) {
                    int satelliteCount = 0;
                    int snrSum = 0;
                    int goodSnrCount = 0;
                    while (iterator.hasNext()) {
                        GpsSatellite satellite = iterator.next();
                        if (satellite != null) {
                            satelliteCount++;
                            float snr = satellite.getSnr();
                            // Strictly above 25.0 counts as good; a satellite at exactly 25.0 adds
                            // to the sum but not to goodSnrCount.
                            if (snr > 25.0f) {
                                goodSnrCount++;
                            }
                            // The running sum is cut to an int after each add: SNRs 30.5, 20.2 and
                            // 26.0 give 30, then 50, then 76; the average is 76 / 3 = 25 and
                            // goodSnrCount is 2.
                            snrSum = (int) (snr + snrSum);
                        } else {
                            // A null satellite ends the evaluation at once, leaving gpsFixed
                            // unchanged and sending no notification.
                            return;
                        }
                    }
                    // With no satellites the average is 0 and goodSnrCount is 0; the model is
                    // still asked, so an empty sky can still change the verdict.
                    int avgSnr = satelliteCount != 0 ? snrSum / satelliteCount : 0;
                    LogUtils.log("NewGpsDetector  avgSnr:" + avgSnr + " goodSnrCount:" + goodSnrCount);
                    // Speed and fix time come from lastLocation; with no fix yet, speed 0.0 and
                    // time 0 are passed instead.
                    int modelResult = GNSSModelApply.predict(avgSnr, goodSnrCount, this.lastLocation != null ? new GNSSSpeedInfo((double) this.lastLocation.getSpeed(), this.lastLocation.getTime()) : new GNSSSpeedInfo(0.0, 0L));
                    if (modelResult == 0) {
                        signalGood = true;
                    }
                    // Notifications are edge-triggered: only a change from the stored verdict
                    // fires, so repeated good or bad results stay silent.
                    if (!this.gpsFixed && signalGood) {
                        notifyGpsSignalGot();
                    } else if (this.gpsFixed && !signalGood) {
                        notifyGpsLost();
                    }
                    // Stored after the comparison so the next event compares against this verdict.
                    this.gpsFixed = signalGood;
                }
            }
        } catch (Throwable t) {
            LogUtils.log(t);
        }
    }

    /**
     * Checked exception without a message, thrown in place of SecurityException by the register
     * methods so the retry task can tell a permission failure from other errors.
     */
    private static class PermissionLoseException extends Exception {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

}
