/*
 * Holds a map camera state (target point, zoom, tilt and bearing) in public mutable fields, with
 * value equality, hashing, a text form and a finiteness check. Each method except hashCode first
 * asks PatchProxy whether quickRedirect takes the call, and if it does, returns the dispatched
 * result instead of running its own body.
 */
package com.meituan.qcs.android.map.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CameraPosition {
    public static ChangeQuickRedirect quickRedirect;
    public LatLng target;
    public float zoom;
    public float tilt;
    public float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        // When the redirect takes the constructor, none of the assignments below run.
        if (PatchProxy.isSupport(new Object[]{target, new Float(zoom), new Float(tilt), new Float(bearing)
        }, this, quickRedirect, false, "5d6ea56198b8e3f209e5916a43b80580", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target, new Float(zoom), new Float(tilt), new Float(bearing)
            }, this, quickRedirect, false, "5d6ea56198b8e3f209e5916a43b80580");
            return;
        }
        this.zoom = zoom;
        this.target = target;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, quickRedirect, false, "09efe163cba0059ed78d2d5130d81d5a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, quickRedirect, false, "09efe163cba0059ed78d2d5130d81d5a")).booleanValue();
        }
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CameraPosition that = (CameraPosition) o;
        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, which matches the
        // bit-based hashing in hashCode, so equal objects hash alike.
        if (Float.compare(that.zoom, zoom) != 0 ||
                Float.compare(that.tilt, tilt) != 0 ||
                Float.compare(that.bearing, bearing) != 0) {
            return false;
        }

        // A null target equals only another null target.
        return target != null ? target.equals(that.target) : that.target == null;
    }

    @Override
    public int hashCode() {
        int result = target != null ? target.hashCode() : 0;
        // Folds the raw float bits in with the usual 31 multiplier; for example, a null target
        // with zoom 0 still gives 0 before tilt is folded in.
        result = 31 * result + Float.floatToIntBits(zoom);
        result = 31 * result + Float.floatToIntBits(tilt);
        result = 31 * result + Float.floatToIntBits(bearing);
        return result;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "30191e61681e687e895828ce8366c30c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "30191e61681e687e895828ce8366c30c");
        }
        // Writes the target's latitude and longitude directly rather than calling the target's own
        // toString.
        return "CameraPosition{" +
                "La:" + target.latitude +
                ",Lng:" + target.longitude +
                ",zoom:" + zoom +
                ",tilt:" + tilt +
                ",bearing:" + bearing +
                '}';
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ad502796870cba15117ef8c40d157591", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ad502796870cba15117ef8c40d157591")).booleanValue();
        }
        // A zoom of NaN or infinity on its own makes this false, even when the target is valid.
        return target != null && target.isValid() && !Float.isNaN(zoom) && !Float.isInfinite(zoom) && !Float.isNaN(tilt) && !Float.isInfinite(tilt) && !Float.isNaN(bearing) && !Float.isInfinite(bearing);
    }
}
