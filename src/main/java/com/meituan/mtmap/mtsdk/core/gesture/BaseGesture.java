/*
 * Common base for the gesture detectors. onTouchEvent keeps private copies of the latest and the
 * preceding MotionEvent and records the time since the gesture's down. It then hands the caller's
 * event to the subclass's handleEvent. canHandlePointer lets a subclass ask whether a gesture type
 * may start, based on its listener, its enabled flag and the manager's exclusive groups. L is the
 * listener type that a subclass calls back.
 */
package com.meituan.mtmap.mtsdk.core.gesture;

import android.content.Context;
import android.support.annotation.UiThread;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

@UiThread
public abstract class BaseGesture<L> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Starts true; while it is false, canHandlePointer returns false.
     */
    public boolean enabled;
    /**
     * Both stored events are copies made with MotionEvent.obtain and are recycled by this class on
     * the next event, so callers of the getters must not keep or recycle them.
     */
    public MotionEvent currentEvent;
    public MotionEvent previousEvent;
    public AndroidGesturesManager manager;
    /**
     * Milliseconds from the gesture's down time to the current event's time.
     */
    public long timeSinceDown;
    public L listener;
    public BaseGesture(Context context, AndroidGesturesManager androidGesturesManager) {
        Object[] objArr = {context, androidGesturesManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf1c36facca056cf1f0d586640c37124", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf1c36facca056cf1f0d586640c37124");
            return;
        }
        this.enabled = true;
        this.context = context;
        this.manager = androidGesturesManager;
    }

    /**
     * Receives the caller's event rather than the stored copy, and its return value becomes
     * onTouchEvent's result.
     */
    public abstract boolean handleEvent(MotionEvent motionEvent);

    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9806b970309719214125a06b49e58af", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9806b970309719214125a06b49e58af")).booleanValue();
        }
        return processEvent(motionEvent);
    }

    private boolean processEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "733350963a7ab42d1ec38cdf74c0136c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "733350963a7ab42d1ec38cdf74c0136c")).booleanValue();
        }
        // A null event leaves the stored events untouched and counts as not handled.
        if (motionEvent == null) {
            return false;
        }
        // The order matters: the old previous copy is recycled first, then the current copy is
        // duplicated into previousEvent and recycled, so at most two copies are held at a time.
        MotionEvent motionEvent2 = this.previousEvent;
        if (motionEvent2 != null) {
            motionEvent2.recycle();
            this.previousEvent = null;
        }
        MotionEvent motionEvent3 = this.currentEvent;
        if (motionEvent3 != null) {
            this.previousEvent = MotionEvent.obtain(motionEvent3);
            this.currentEvent.recycle();
            this.currentEvent = null;
        }
        this.currentEvent = MotionEvent.obtain(motionEvent);
        MotionEvent motionEvent4 = this.currentEvent;
        // Example: a down at 1000 ms and this event at 1350 ms give 350.
        this.timeSinceDown = motionEvent4.getEventTime() - motionEvent4.getDownTime();
        return handleEvent(motionEvent);
    }

    /**
     * i is a gesture type id. The method checks each exclusive set that contains i, and fails if
     * any type in that set, i included, is handled by an in-progress ProgressiveGesture. Example:
     * with a set {A, B}, asking for A returns false while a detector that handles B is in
     * progress. Types that appear in no set are only gated by the listener and enabled checks.
     */
    public boolean canHandlePointer(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "102842ee338221c16e756be54d76c83a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "102842ee338221c16e756be54d76c83a")).booleanValue();
        }
        if (this.listener == null || !this.enabled) {
            return false;
        }
        // Blocked while any gesture sharing an exclusive set with this type is in progress.
        for (Set<Integer> set : this.manager.getExclusiveIdSets()) {
            if (set.contains(Integer.valueOf(i))) {
                for (Integer num : set) {
                    int intValue = num.intValue();
                    for (BaseGesture baseGesture : this.manager.getGestures()) {
                        if (baseGesture instanceof ProgressiveGesture) {
                            ProgressiveGesture progressiveGesture = (ProgressiveGesture) baseGesture;
                            if (progressiveGesture.getHandledTypes().contains(Integer.valueOf(intValue)) && progressiveGesture.isInProgress()) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    public void setListener(L l) {
        this.listener = l;
    }

    public long getTimeSinceDown() {
        return this.timeSinceDown;
    }

    public MotionEvent getCurrentEvent() {
        return this.currentEvent;
    }

    public MotionEvent getPreviousEvent() {
        return this.previousEvent;
    }
}
