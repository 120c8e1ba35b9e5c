/*
 * Builds one instance of each of eight gesture detectors, keeps them in a fixed-order list, and
 * hands every incoming touch event to all of them in that order. Each detector is constructed with
 * this manager as an argument, and the manager also holds a list of id sets that callers can read
 * or replace in place. Default thresholds are applied once, at construction, when the boolean flag
 * is true, and listeners are attached afterwards through setters that each forward to a single
 * detector field. Most methods first ask PatchProxy.isSupport whether to hand the call to
 * PatchProxy.accessDispatch; when it says yes, the local body is skipped.
 */
package com.meituan.mtmap.mtsdk.core.gesture;

import android.content.Context;
import android.support.annotation.UiThread;
import android.view.MotionEvent;

import com.meituan.mtmap.mtsdk.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Marked for UI-thread use only: the detector list and the id-set list are plain ArrayLists with
 * no locking.
 */
@UiThread
public class AndroidGesturesManager {
    /**
     * Static and null unless assigned from outside; passed to PatchProxy.isSupport by the methods
     * below to decide whether each call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every detector field is also an entry in gestures; the fields give typed access for the
     * listener setters, and reassigning a field later would not change what onTouchEvent feeds.
     */
    public StandardGestureDetector standardDetector;
    public StandardScaleGestureDetector scaleDetector;
    public RotateGestureDetector rotateDetector;
    public ShoveGestureDetector shoveDetector;
    public SidewaysShoveGestureDetector sidewaysShoveDetector;
    public MultiFingerTapGestureDetector multiFingerTapDetector;
    public MoveGestureDetector moveDetector;
    public DragGestureDetector dragDetector;

    /**
     * This class only ever mutates this list in place after construction and never reassigns it,
     * so references from getExclusiveIdSets stay current.
     */
    public List<Set<Integer>> exclusiveIdSets;
    /**
     * Its order is the dispatch order used by onTouchEvent: rotate, scale, shove, sideways shove,
     * multi-finger tap, move, standard, drag.
     */
    public List<BaseGesture> gestures;
    /**
     * Delegates to the (Context, boolean) constructor with thresholds enabled, so this form yields
     * an empty id-set list and default thresholds.
     */
    public AndroidGesturesManager(Context context) {
        this(context, true);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // This check runs after the delegated constructor has already built every detector, so a
        // dispatch here comes on top of that construction rather than replacing it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6c3a61c0cbe680886a486ac1426d45a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6c3a61c0cbe680886a486ac1426d45a2");
        }
    }

    /**
     * The main constructor: the other two both end up here, and the listener setters depend on the
     * detector fields it assigns.
     */
    public AndroidGesturesManager(Context context, List<Set<Integer>> list, boolean z) {
        Object[] objArr = {context, list, Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If dispatched, the constructor returns before any field is assigned, leaving
        // exclusiveIdSets, gestures and every detector null, and the setters would then throw
        // NullPointerException.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2042963d2be15a27acecc8a9e181d0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2042963d2be15a27acecc8a9e181d0f");
            return;
        }
        this.exclusiveIdSets = new ArrayList();
        this.gestures = new ArrayList();
        // Copies the entries of the caller's list into a new ArrayList, so later changes to that
        // list are not seen here, though the Set objects themselves are shared; a null list throws
        // NullPointerException from addAll.
        this.exclusiveIdSets.addAll(list);
        // Each detector receives this manager while it is still partly built: gestures stays empty
        // until the adds below.
        this.rotateDetector = new RotateGestureDetector(context, this);
        this.scaleDetector = new StandardScaleGestureDetector(context, this);
        this.shoveDetector = new ShoveGestureDetector(context, this);
        this.sidewaysShoveDetector = new SidewaysShoveGestureDetector(context, this);
        this.multiFingerTapDetector = new MultiFingerTapGestureDetector(context, this);
        this.moveDetector = new MoveGestureDetector(context, this);
        this.standardDetector = new StandardGestureDetector(context, this);
        this.dragDetector = new DragGestureDetector(context, this);
        // The add order fixes the order in which onTouchEvent passes each event to the detectors.
        this.gestures.add(this.rotateDetector);
        this.gestures.add(this.scaleDetector);
        this.gestures.add(this.shoveDetector);
        this.gestures.add(this.sidewaysShoveDetector);
        this.gestures.add(this.multiFingerTapDetector);
        this.gestures.add(this.moveDetector);
        this.gestures.add(this.standardDetector);
        this.gestures.add(this.dragDetector);
        // With false, each detector keeps whatever defaults its own constructor sets.
        if (z) {
            applyThresholds();
        }
    }

    public AndroidGesturesManager(Context context, boolean z) {
        // Supplies a fresh empty list, so no id sets are present until setExclusiveIdSets is
        // called.
        this(context, new ArrayList(), z);
        Object[] objArr = {context, Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The dispatch check again follows the delegated constructor's full work instead of
        // preceding it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f99047812781385592feabe8d96da239", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f99047812781385592feabe8d96da239");
        }
    }

    // Applies the default thresholds to each detector.
    private void applyThresholds() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "19ad6bdf469ee0e0bd553c59b58cddbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "19ad6bdf469ee0e0bd553c59b58cddbb");
            return;
        }
        // The type checks are independent ifs, not else-ifs, so a detector matching several types
        // receives every matching setting in turn.
        for (BaseGesture baseGesture : this.gestures) {
            // Every multi-finger detector gets the span threshold here; the tap detector also gets
            // its tap thresholds further down.
            boolean z = baseGesture instanceof MultiFingerTapGestureDetector;
            // Passes a dimension resource id, not a pixel value.
            if (baseGesture instanceof MultiFingerGesture) {
                ((MultiFingerGesture) baseGesture).setSpanThresholdResource(R.dimen.mtmapsdk_defaultMutliFingerSpanThreshold);
            }
            if (baseGesture instanceof StandardScaleGestureDetector) {
                ((StandardScaleGestureDetector) baseGesture).setSpanSinceStartThresholdResource(R.dimen.mtmapsdk_defaultScaleSpanSinceStartThreshold);
            }
            // Shove and sideways shove receive the same pixel threshold resource and the same
            // maximum angle of 100.0.
            if (baseGesture instanceof ShoveGestureDetector) {
                ShoveGestureDetector shoveGestureDetector = (ShoveGestureDetector) baseGesture;
                shoveGestureDetector.setPixelDeltaThresholdResource(R.dimen.mtmapsdk_defaultShovePixelThreshold);
                shoveGestureDetector.setMaxShoveAngle(100.0f);
            }
            if (baseGesture instanceof SidewaysShoveGestureDetector) {
                SidewaysShoveGestureDetector sidewaysShoveGestureDetector = (SidewaysShoveGestureDetector) baseGesture;
                sidewaysShoveGestureDetector.setPixelDeltaThresholdResource(R.dimen.mtmapsdk_defaultShovePixelThreshold);
                sidewaysShoveGestureDetector.setMaxShoveAngle(100.0f);
            }
            // The tap detector gets a movement threshold from a dimension resource plus a time
            // threshold of 150 given as a long.
            if (z) {
                MultiFingerTapGestureDetector multiFingerTapGestureDetector = (MultiFingerTapGestureDetector) baseGesture;
                multiFingerTapGestureDetector.setMultiFingerTapMovementThresholdResource(R.dimen.mtmapsdk_defaultMultiTapMovementThreshold);
                multiFingerTapGestureDetector.setMultiFingerTapTimeThreshold(150L);
            }
            // Rotation gets a fixed angle threshold of 5.0 rather than a resource.
            if (baseGesture instanceof RotateGestureDetector) {
                ((RotateGestureDetector) baseGesture).setAngleThreshold(5.0f);
            }
        }
    }

    /**
     * Every detector sees every event: the loop never stops at the first true, so the result only
     * records whether any detector returned true. Example: if only the move detector returns true,
     * all eight still run and the method returns true.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e0719f5741674896fd3b82097ef9164", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e0719f5741674896fd3b82097ef9164")).booleanValue();
        }
        boolean z = false;
        for (BaseGesture baseGesture : this.gestures) {
            if (baseGesture.onTouchEvent(motionEvent)) {
                z = true;
            }
        }
        return z;
    }

    /**
     * The listener setters reach their detector through its field, so they work only after the
     * main constructor has assigned the fields; otherwise the call throws NullPointerException.
     */
    public void setStandardGestureListener(StandardGestureDetector.StandardOnGestureListener standardOnGestureListener) {
        Object[] objArr = {standardOnGestureListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2875b443df449fb74ac9ab2b95eb296a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2875b443df449fb74ac9ab2b95eb296a");
        } else {
            this.standardDetector.setListener(standardOnGestureListener);
        }
    }

    /**
     * DragGestureDetector checks listener for null before each of its callbacks.
     */
    public void setDragGestureListener(DragGestureDetector.OnDragGestureListener onDragGestureListener) {
        Object[] objArr = {onDragGestureListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "018e72996cbd563dcc94bfc49880bfa7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "018e72996cbd563dcc94bfc49880bfa7");
        } else {
            this.dragDetector.setListener(onDragGestureListener);
        }
    }

    public void setStandardScaleGestureListener(StandardScaleGestureDetector.StandardOnScaleGestureListener standardOnScaleGestureListener) {
        Object[] objArr = {standardOnScaleGestureListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8ec72976c45c66bba243568ae1869c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8ec72976c45c66bba243568ae1869c4");
        } else {
            this.scaleDetector.setListener(standardOnScaleGestureListener);
        }
    }

    public void setRotateGestureListener(RotateGestureDetector.OnRotateGestureListener onRotateGestureListener) {
        Object[] objArr = {onRotateGestureListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e574b4524ca66248f29d5cbe9d0ad833", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e574b4524ca66248f29d5cbe9d0ad833");
        } else {
            this.rotateDetector.setListener(onRotateGestureListener);
        }
    }

    public void setShoveGestureListener(ShoveGestureDetector.OnShoveGestureListener onShoveGestureListener) {
        Object[] objArr = {onShoveGestureListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f527a647cc959fd704baadd81c726efc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f527a647cc959fd704baadd81c726efc");
        } else {
            this.shoveDetector.setListener(onShoveGestureListener);
        }
    }

    public void setMultiFingerTapGestureListener(MultiFingerTapGestureDetector.OnMultiFingerTapGestureListener onMultiFingerTapGestureListener) {
        Object[] objArr = {onMultiFingerTapGestureListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "633469a193b922cfc2928cfd1dfb19b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "633469a193b922cfc2928cfd1dfb19b5");
        } else {
            this.multiFingerTapDetector.setListener(onMultiFingerTapGestureListener);
        }
    }

    public void setSidewaysShoveGestureListener(SidewaysShoveGestureDetector.OnSidewaysShoveGestureListener onSidewaysShoveGestureListener) {
        Object[] objArr = {onSidewaysShoveGestureListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff617efbde7e3d8576b41a23900f011e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff617efbde7e3d8576b41a23900f011e");
        } else {
            this.sidewaysShoveDetector.setListener(onSidewaysShoveGestureListener);
        }
    }

    /**
     * Returns the live list, not a copy; adding or removing entries changes which detectors
     * onTouchEvent feeds.
     */
    public List<BaseGesture> getGestures() {
        return this.gestures;
    }

    /**
     * Returns the live list; setExclusiveIdSets refills this same object, so a reference held from
     * here sees later replacements.
     */
    public List<Set<Integer>> getExclusiveIdSets() {
        return this.exclusiveIdSets;
    }

    /**
     * Clears and refills in place instead of assigning, so references from getExclusiveIdSets stay
     * valid. Passing that same list empties it first and then adds nothing, leaving it empty.
     */
    public void setExclusiveIdSets(List<Set<Integer>> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b807f1ae1cd15d52162a7face5c3e504", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b807f1ae1cd15d52162a7face5c3e504");
            return;
        }
        this.exclusiveIdSets.clear();
        this.exclusiveIdSets.addAll(list);
    }

    /**
     * Source retention only: the annotation is kept in source and is absent from compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GestureType {
    }
}
