/*
 * Watches the device orientation sensor and tells registered listeners when the screen settles
 * into portrait, landscape or reverse landscape. One shared monitor owns one sensor listener. It
 * is enabled when the first listener is added and disabled once the listener set is empty, whether
 * by removal or, since listeners are held weakly, by garbage collection noticed on the next sensor
 * event. Raw angles become ActivityInfo constants, debounced through a delayed message on a
 * main-thread Handler, then delivered by notifyOrientationChanged. Each method first offers the
 * call to PatchProxy, which, when a redirect is installed, runs in place of the body.
 */
package com.dianping.imagemanager.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.dianping.imagemanager.utils.ImageManagerEnvironment;
import com.dianping.imagemanager.utils.ImageManagerUtils;
import com.dianping.util.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrientationChangeMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives one of the ActivityInfo screen orientation constants chosen in
     * onOrientationChanged; when delivered through the handler it runs on the main thread.
     */
    public interface ScreenOrientationChangeListener {
        public void onOrientationChanged2(int screenOrientation);
    }

    /**
     * The JVM creates instance only when this holder class is first loaded, which happens on the
     * first getInstance call, giving lazy, thread-safe creation without explicit locking.
     */
    private static class OrientationChangeMonitorInnerClass {
        public static final OrientationChangeMonitor instance = new OrientationChangeMonitor();
    }

    public static OrientationChangeMonitor getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7dff89b108b5394d7953545b48aca649", 4611686018427387904L, new Class[0], OrientationChangeMonitor.class)) {
            return (OrientationChangeMonitor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7dff89b108b5394d7953545b48aca649", new Class[0], OrientationChangeMonitor.class);
        }
        return OrientationChangeMonitorInnerClass.instance;
    }

    /**
     * Builds the weak listener set and the main-thread handler, then the sensor listener; the
     * sensor stays off until addListener enables it.
     */
    public OrientationChangeMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee13b62270385bcae6b0329fe25b4967", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee13b62270385bcae6b0329fe25b4967", new Class[0], Void.TYPE);
            return;
        }
        // Weak keys let a listener that is no longer referenced elsewhere drop out of the set
        // without removeListener being called.
        listeners = Collections.newSetFromMap(new WeakHashMap<OrientationChangeMonitor.ScreenOrientationChangeListener, Boolean>());

        listening = false;
        initialized = new AtomicBoolean(false);

        // Each posted message carries the chosen orientation constant in what, and the main looper
        // makes listeners run on the UI thread after the debounce delay.
        handler = new Handler(Looper.getMainLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "7dfb9cc9169ddf852318bbe47ac16594", 4611686018427387904L, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "7dfb9cc9169ddf852318bbe47ac16594", new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                notifyOrientationChanged(msg.what);
            }
        };

        // initialize passes handler to the sensor listener, so it must run after the Handler is
        // built.
        initialize();
    }

    public void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36728364fa6ecccc5f91c071db437fd9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36728364fa6ecccc5f91c071db437fd9", new Class[0], Void.TYPE);
            return;
        }
        // The guard makes later calls keep the first sensor listener; the context is whatever
        // ImageManagerEnvironment holds at that moment.
        if (!initialized.get()) {
            context = ImageManagerEnvironment.context;
            orientationListener = new MyOrientationEventListener(context, handler);
            initialized.set(true);
        }
    }

    /**
     * Null is ignored apart from the log line, and adding the same listener twice keeps one entry
     * because listeners is a set; only the first listener added switches the sensor on.
     */
    public synchronized void addListener(ScreenOrientationChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "39416771b59cbbe2eb3442b90539dbbf", 4611686018427387904L, new Class[]{ScreenOrientationChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "39416771b59cbbe2eb3442b90539dbbf", new Class[]{ScreenOrientationChangeListener.class}, Void.TYPE);
            return;
        }
        if (listener != null) {
            listeners.add(listener);
            if (!listening) {
                listening = true;
                orientationListener.enable();
            }
        }
        Log.d("OrientationChangeMonitor", "addListener, current size=" + listeners.size());
    }

    public synchronized void removeListener(ScreenOrientationChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "e9d64bc0bf5c8e5eabd98c938408793e", 4611686018427387904L, new Class[]{ScreenOrientationChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "e9d64bc0bf5c8e5eabd98c938408793e", new Class[]{ScreenOrientationChangeListener.class}, Void.TYPE);
            return;
        }
        // When the last listener leaves, the sensor is switched off, and disable also resets
        // lastRotation.
        listeners.remove(listener);
        if (listeners.size() == 0 && listening) {
            listening = false;
            orientationListener.disable();
        }
        Log.d("OrientationChangeMonitor", "removeListener, current size=" + listeners.size());
    }

    /**
     * Checked on every sensor event so that a set emptied by garbage collection still turns the
     * sensor off; returns true when it did so.
     */
    private synchronized boolean stopIfNoListeners() {
        if (listening && listeners.isEmpty()) {
            listening = false;
            orientationListener.disable();
            return true;
        }
        return false;
    }

    /**
     * Runs while holding the monitor lock, so a listener that calls addListener or removeListener
     * on the same thread re-enters the lock without blocking.
     */
    public synchronized void notifyOrientationChanged(int orientation) {
        if (PatchProxy.isSupport(new Object[]{orientation}, this, changeQuickRedirect, false, "7c8a1889b09e52bc6ba55b987e20d059", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orientation}, this, changeQuickRedirect, false, "7c8a1889b09e52bc6ba55b987e20d059", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // iterate over a copy so listeners may be added or removed while notifying
        for (ScreenOrientationChangeListener listener : ImageManagerUtils.copyOf(listeners)) {
            listener.onOrientationChanged2(orientation);
        }
    }

    private class MyOrientationEventListener extends OrientationEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MyOrientationEventListener(Context context, Handler handler) {
            super(context);
            if (PatchProxy.isSupport(new Object[]{OrientationChangeMonitor.this, context, handler}, this, changeQuickRedirect, false, "a29778d758ead2d024de51fc0248a805", 4611686018427387904L, new Class[]{OrientationChangeMonitor.class,Context.class,Handler.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{OrientationChangeMonitor.this,context,handler}, this, changeQuickRedirect, false, "a29778d758ead2d024de51fc0248a805", new Class[]{OrientationChangeMonitor.class,Context.class,Handler.class}, Void.TYPE);
                return;
            }
            // -1 differs from every constant this listener assigns, so the first recognized angle
            // always counts as a change.
            lastRotation = -1;
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (PatchProxy.isSupport(new Object[]{orientation}, this, changeQuickRedirect, false, "45e5fca1092f3ad108d3b92ba9e6e7c1", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{orientation}, this, changeQuickRedirect, false, "45e5fca1092f3ad108d3b92ba9e6e7c1", new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            if (stopIfNoListeners()) {
                return;
            }
            try {
                // Events count only when the system auto-rotate setting is 1; if the setting is
                // missing, the exception is printed and the event is processed as if it were on.
                if (Settings.System.getInt(context.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION) != 1) {
                    return;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            // Angles are degrees from 0 to 359, or -1 when the device lies flat, which falls in no
            // band. Starting from -1, an angle of 85 selects REVERSE_LANDSCAPE, 270 selects
            // LANDSCAPE, and 10 or 350 select PORTRAIT; angles between bands, such as 45 or 200,
            // keep the previous choice, so small wobbles near a boundary cause no switch.
            int lastLastRotation = lastRotation;
            if (lastRotation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && orientation > 70 && orientation < 110) {
                lastRotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else if (lastRotation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && orientation > 250 && orientation < 290) {
                lastRotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (lastRotation != ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
                    && lastRotation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    && ((orientation < 20 && orientation >= 0) || (orientation < 360 && orientation >= 340))) {
                lastRotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                lastRotation = lastLastRotation;
            }

            // Each new state cancels any pending message and reposts after 300 ms, so only a state
            // held that long reaches listeners. For example, 85 then 270 within 300 ms removes the
            // REVERSE_LANDSCAPE message and delivers only LANDSCAPE.
            if (lastLastRotation != lastRotation) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(lastRotation, 300);
            }
        }

        @Override
        public void disable() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dbd48f5cc9da9445be7da56ebe557302", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dbd48f5cc9da9445be7da56ebe557302", new Class[0], Void.TYPE);
                return;
            }
            super.disable();
            // Resetting to -1 means that after re-enabling, the current orientation is reported
            // again even if it equals the one last delivered.
            lastRotation = -1;
        }

        /**
         * Last orientation constant chosen, or -1 before any; read and written only inside sensor
         * callbacks and disable.
         */
        private int lastRotation;
        private Context context;
        private Handler handler;
    }

    private Context context;
    /**
     * Created once in initialize and enabled or disabled only inside this monitor's synchronized
     * methods.
     */
    private MyOrientationEventListener orientationListener;
    private Handler handler;
    /**
     * Backed by a WeakHashMap, so membership can shrink on garbage collection; this class reads
     * and writes it only inside synchronized methods.
     */
    public Set<ScreenOrientationChangeListener> listeners;
    /**
     * Read and written only inside synchronized methods of this class.
     */
    private boolean listening;
    /**
     * Becomes true once initialize has built the sensor listener, after which initialize does
     * nothing.
     */
    private AtomicBoolean initialized;

}
