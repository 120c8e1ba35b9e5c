/*
 * Adapts an Arc object to the IArc interface by forwarding each getter and setter to the wrapped
 * arc held in a public field. Every interface method tolerates a null arc. Getters then return
 * null, 0, 0.0f or false, while setters and remove do nothing. Every method, the constructor
 * included, first asks PatchProxy whether a replacement is registered on changeQuickRedirect and,
 * if so, returns that result instead.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import com.meituan.mtmap.mtsdk.api.model.Arc;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IArc;

public class NativeArc implements IArc {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This field is public and may be null or replaced from outside, so every method re-reads it
     * and checks it for null on each call.
     */
    public Arc arc;

    /**
     * A null arc is accepted; the wrapper then acts as an empty arc instead of throwing.
     */
    public NativeArc(Arc arc) {
        if (PatchProxy.isSupport(new Object[]{arc}, this, changeQuickRedirect, false, "6c5647cdd20ad9c3f22c878c3701ac95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{arc}, this, changeQuickRedirect, false, "6c5647cdd20ad9c3f22c878c3701ac95");
            return;
        }
        this.arc = arc;
    }

    @Override
    public String getId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f10bd55b01b3bfa6c94f1221fbc0e449", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f10bd55b01b3bfa6c94f1221fbc0e449");
        }
        // A null id here means no arc is wrapped; otherwise the arc's own id is returned.
        return arc == null ? null : arc.getId();
    }

    @Override
    public int getStrokeColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e3cee15d3c82bdbe12ede7bdeb626a9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e3cee15d3c82bdbe12ede7bdeb626a9")).intValue();
        }
        // 0 is returned when no arc is wrapped, so a caller cannot tell a missing arc from a
        // stored color value of 0.
        return arc != null ? arc.getStrokeColor() : 0;
    }

    @Override
    public float getStrokeWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d9bf0ba291e9cf2346af8b20b4bea05", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d9bf0ba291e9cf2346af8b20b4bea05")).floatValue();
        }
        return arc == null ? 0.0f : arc.getStrokeWidth();
    }

    @Override
    public float getZIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0c60baae651b8a7c6d4ea595ec37501", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0c60baae651b8a7c6d4ea595ec37501")).floatValue();
        }
        return arc == null ? 0.0f : arc.getZIndex();
    }

    @Override
    public boolean isVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "999edfccc4de9bc179edff2ddf1cd4d8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "999edfccc4de9bc179edff2ddf1cd4d8")).booleanValue();
        }
        // Reports false when no arc is wrapped, so a missing arc reads as hidden.
        return arc != null && arc.isVisible();

    }

    @Override
    public void remove() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60b8114ff587f0e810c1cc0d6fd67881", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60b8114ff587f0e810c1cc0d6fd67881");
            return;
        }
        if (arc != null) {
            // remove is forwarded, but the reference is kept, so later calls on this wrapper still
            // reach the removed arc.
            arc.remove();
        }

    }

    @Override
    public void setStrokeColor(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "7bec8af365494e5e8bf59039100d62b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "7bec8af365494e5e8bf59039100d62b8");
            return;
        }
        if (arc != null) {
            // Without an arc the new color is dropped, not stored, so a later getStrokeColor still
            // returns 0.
            arc.setStrokeColor(i);
        }

    }

    @Override
    public void setStrokeWidth(float v) {
        if (PatchProxy.isSupport(new Object[]{new Float(v)}, this, changeQuickRedirect, false, "3dac04ce328061dda0cc73702f918c80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(v)}, this, changeQuickRedirect, false, "3dac04ce328061dda0cc73702f918c80");
            return;
        }
        if (arc != null) {
            arc.setStrokeWidth(v);
        }
    }

    @Override
    public void setVisible(boolean b) {
        // The boolean is passed to PatchProxy as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b40d2d1e30728bbe75e0e824e4b20b9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b40d2d1e30728bbe75e0e824e4b20b9d");
            return;
        }
        if (arc != null) {
            arc.setVisible(b);
        }
    }

    @Override
    public void setZIndex(float v) {
        if (PatchProxy.isSupport(new Object[]{new Float(v)}, this, changeQuickRedirect, false, "9e5d7306914ef72ddf5213c614cf1f5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(v)}, this, changeQuickRedirect, false, "9e5d7306914ef72ddf5213c614cf1f5a");
            return;
        }
        if (arc != null) {
            // As with the other setters, a null arc means the value is neither applied nor kept.
            arc.setZIndex(v);
        }
    }

}
