/*
 * Adapts a circle drawn by the underlying map library to the SDK's ICircle interface. It holds the
 * library Circle plus the NativeMTMap and View it was created with. Most getters and setters
 * forward straight to the library Circle, each after offering the call to PatchProxy under its own
 * key. Two values are also kept on this object: the center, cached as an SDK LatLng on first read
 * and replaced on a successful set, and the stroke width, which getStrokeWidth reads back only
 * from the local field. Removing the circle also reports the removal through MapReport, using the
 * map's platform and the view's context when a view is present.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.mtmap.mtsdk.api.model.Circle;
import com.meituan.mtmap.mtsdk.api.utils.MapUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.business.MapReport;
import com.sankuai.meituan.mapsdk.maps.interfaces.ICircle;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public class NativeCircle implements ICircle {
    /**
     * Static, so one value is shared by all NativeCircle instances for their PatchProxy checks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cache for getCenter. It is null until the first successful read or set, and only getCenter
     * and setCenter write it.
     */
    public LatLng center;
    public Circle circle;
    public NativeMTMap map;
    /**
     * Mirrors the last value given to setStrokeWidth. It is never filled from the library Circle,
     * so getStrokeWidth reports 0 until a width is set.
     */
    public float strokeWidth;
    /**
     * May be null; remove then reports with a null context instead of failing.
     */
    public View view;

    /**
     * Stores the three references without checks. circle must be non-null for almost every other
     * method, and map must be non-null for remove, which calls getPlatform on it.
     */
    public NativeCircle(Circle circle, NativeMTMap nativeMTMap, View view) {
        if (PatchProxy.isSupport(new Object[]{circle, nativeMTMap, view}, this, changeQuickRedirect, false, "7a195bced992e44db55cee521067f4c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{circle, nativeMTMap, view}, this, changeQuickRedirect, false, "7a195bced992e44db55cee521067f4c9");
            return;
        }
        this.circle = circle;
        this.map = nativeMTMap;
        this.view = view;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public void remove() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5157add6497608d5e96a582f81799cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5157add6497608d5e96a582f81799cc");
            return;
        }
        // The library circle is removed first; the report follows, with a null context when no
        // view was given and with the platform taken from NativeMTMap.getPlatform.
        this.circle.remove();
        MapReport.removeCircle(this.view == null ? null : this.view.getContext(), 3, this.map.getPlatform());
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public String getId() {
        // The id comes from the library Circle; this wrapper keeps no id of its own.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ffec9a1172ee5260e6f60319cbe3d72", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ffec9a1172ee5260e6f60319cbe3d72") : this.circle.getId();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public LatLng getCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b881122d81e3ce8f257541e408bef11", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b881122d81e3ce8f257541e408bef11");
        }
        // Any exception from the library, such as getCenter returning null, is printed and turns
        // into a null result. The cache then stays null, so the next call tries again.
        try {
            if (this.center == null) {
                // Reads the library center twice and copies its latitude and longitude into a new
                // SDK LatLng. Later calls return that object without asking the library again.
                this.center = new LatLng(this.circle.getCenter().latitude, this.circle.getCenter().longitude);
            }
            return this.center;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public void setCenter(@NonNull LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "31adad54a3fce51a12152bb6fec3aab3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "31adad54a3fce51a12152bb6fec3aab3");
        } else if (latLng == null) {
        } else {
            try {
                this.circle.setCenter(new com.meituan.mtmap.mtsdk.api.model.LatLng(latLng.latitude, latLng.longitude));
                // The cache is updated only after the library call returns. If setCenter throws,
                // getCenter keeps reporting the previous center.
                this.center = latLng;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public double getRadius() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1aa0cc8f7d47e2d1a2f64aec64d4d514", 4611686018427387904L) ? ((Double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1aa0cc8f7d47e2d1a2f64aec64d4d514")).doubleValue() : this.circle.getRadius();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public void setRadius(double d) {
        if (PatchProxy.isSupport(new Object[]{new Double(d)}, this, changeQuickRedirect, false, "455e1f5003315be3f3c348b9d44f6d1e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(d)}, this, changeQuickRedirect, false, "455e1f5003315be3f3c348b9d44f6d1e");
        } else {
            // No range check here; d is passed to the library unchanged.
            this.circle.setRadius(d);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public float getStrokeWidth() {
        // Returns the local field, not a library value. It is the one getter here without a
        // PatchProxy check.
        return this.strokeWidth;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public void setStrokeWidth(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, "04dc6c50315971975e64c3a4601c389f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, "04dc6c50315971975e64c3a4601c389f");
            return;
        }
        // The field is set before the library call, so it holds the new width even if
        // circle.setStrokeWidth throws.
        this.strokeWidth = f;
        this.circle.setStrokeWidth(f);
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public int getStrokeColor() {
        // Read live from the library circle on each call; unlike the stroke width, colors are not
        // mirrored on this object.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0008b90700ab088cf2a5fd9f471e5207", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0008b90700ab088cf2a5fd9f471e5207")).intValue() : this.circle.getStrokeColor();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public void setStrokeColor(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "7c50b505ba125c1d2dcdb0ad4f8e4874", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "7c50b505ba125c1d2dcdb0ad4f8e4874");
        } else {
            this.circle.setStrokeColor(i);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public int getFillColor() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "73460f7761b8fa183b2808bc45d57b1b", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "73460f7761b8fa183b2808bc45d57b1b")).intValue() : this.circle.getFillColor();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public void setFillColor(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "40e40b026e277108dcd8f6667f205b76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "40e40b026e277108dcd8f6667f205b76");
        } else {
            this.circle.setFillColor(i);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public float getZIndex() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "01cc0c186e1fc978f975916698344b5b", 4611686018427387904L) ? ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "01cc0c186e1fc978f975916698344b5b")).floatValue() : this.circle.getZIndex();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public void setZIndex(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, false, "040ea7edbaf79ecaba5be2365fe04971", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, false, "040ea7edbaf79ecaba5be2365fe04971");
        } else {
            this.circle.setZIndex(f);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public boolean isVisible() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02165bfa062c7ba7ba1c1f55868b5f35", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02165bfa062c7ba7ba1c1f55868b5f35")).booleanValue() : this.circle.isVisible();
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public void setVisible(boolean z) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array; the library
        // call itself gets z unchanged.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "59a5badbef11643b0e2ce5ca990d17ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "59a5badbef11643b0e2ce5ca990d17ea");
        } else {
            this.circle.setVisible(z);
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.ICircle
    public boolean contains(@NonNull LatLng latLng) {
        // Converts the point with ConvertUtils.toMtLatLng and asks MapUtils.inside whether it lies
        // within the circle's current center and radius. Both are read live from the library, not
        // from the center cache.
        return PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "22e7f90ab486d5e69aea6321a62b581f", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "22e7f90ab486d5e69aea6321a62b581f")).booleanValue() : MapUtils.inside(ConvertUtils.toMtLatLng(latLng), this.circle.getCenter(), this.circle.getRadius());
    }
}
