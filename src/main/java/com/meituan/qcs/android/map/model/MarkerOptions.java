/*
 * Holds the settings for one map marker as a mutable builder. Each setter stores its argument
 * unchanged and returns the same instance, so calls can be chained, and the getters hand the
 * values back to whatever code draws the marker. The constructor fills in the defaults unless a
 * PatchProxy redirect takes over its body; getIcon and toString sit behind the same guard. getIcon
 * is the only getter with logic: it puts in the factory's default marker when no icon was ever
 * set.
 */
package com.meituan.qcs.android.map.model;

import com.meituan.qcs.android.map.factory.BitmapDescriptorFactory;
import com.meituan.qcs.android.map.interfaces.BitmapDescriptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MarkerOptions {
    /**
     * Shared by every instance. It is passed to PatchProxy.isSupport in each guarded method, so a
     * redirect installed here can replace that method's body.
     */
    public static ChangeQuickRedirect quickRedirect;

    private boolean draggable;
    private boolean visible;
    /**
     * Records whether setIcon was called at all, so a deliberate null icon is kept instead of
     * being replaced by the default marker.
     */
    private boolean iconSet;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private String title;
    private LatLng position;
    private float zIndex;
    private boolean infoWindowEnable;
    private float rotation;
    private boolean fastLoad;

    public MarkerOptions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When a redirect is active, the dispatched constructor runs instead and none of the
        // defaults below are assigned, unless the dispatched body assigns them itself.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f5099a913d16b427848ef2d1433bb0d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f5099a913d16b427848ef2d1433bb0d3");
            return;
        }
        this.draggable = false;
        this.visible = true;
        // The anchor defaults to (0.5, 1.0). setAnchor later stores any pair exactly as given,
        // with no range check.
        this.anchorU = 0.5f;
        this.anchorV = 1.0f;
        this.zIndex = 0.0f;
        this.infoWindowEnable = true;
        this.fastLoad = false;
        this.iconSet = false;
    }

    public MarkerOptions setPosition(LatLng latLng) {
        this.position = latLng;
        return this;
    }

    /**
     * Marks the icon as set even when the argument is null, so getIcon then returns null rather
     * than the default marker.
     */
    public MarkerOptions setIcon(BitmapDescriptor bitmapDescriptor) {
        this.icon = bitmapDescriptor;
        this.iconSet = true;
        return this;
    }

    public MarkerOptions setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public MarkerOptions setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions setInfoWindowEnable(boolean infoWindowEnable) {
        this.infoWindowEnable = infoWindowEnable;
        return this;
    }

    public MarkerOptions setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public LatLng getPosition() {
        return this.position;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSnippet() {
        return this.snippet;
    }

    public BitmapDescriptor getIcon() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b315cfeec6fa30980bb3525df2a4dfd6", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b315cfeec6fa30980bb3525df2a4dfd6");
        }
        // Until setIcon is called, every call asks BitmapDescriptorFactory.defaultMarker() again
        // and overwrites the field. Because of this, toString shows a null icon until getIcon has
        // run once.
        if (!this.iconSet) {
            this.icon = BitmapDescriptorFactory.defaultMarker();
        }
        return this.icon;
    }

    public float getAnchorU() {
        return this.anchorU;
    }

    public float getAnchorV() {
        return this.anchorV;
    }

    public boolean isDraggable() {
        return this.draggable;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public boolean isInfoWindowEnable() {
        return this.infoWindowEnable;
    }

    public float getRotation() {
        return this.rotation;
    }

    public boolean isFastLoad() {
        return this.fastLoad;
    }

    public MarkerOptions setFastLoad(boolean fastLoad) {
        this.fastLoad = fastLoad;
        return this;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e3eb38bce84f7710003c89ec12f6c5d5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e3eb38bce84f7710003c89ec12f6c5d5");
        }
        // Reads the fields directly instead of calling the getters, so an icon that was never set
        // or fetched prints as null.
        StringBuilder sb = new StringBuilder("MarkerOptions[");
        sb.append("BitmapDescriptor:");
        sb.append(this.icon);
        sb.append(",IsDraggable:");
        sb.append(this.draggable);
        sb.append(",IsVisible:");
        sb.append(this.visible);
        sb.append(",AnchorU:");
        sb.append(this.anchorU);
        sb.append(",AnchorV:");
        sb.append(this.anchorV);
        sb.append(",Title:");
        sb.append(this.title);
        sb.append(",Snippet:");
        sb.append(this.snippet);
        sb.append(",LatLng:");
        sb.append(this.position);
        sb.append(",ZIndex:");
        sb.append(this.zIndex);
        sb.append(",InfoWindowEnable:");
        sb.append(this.infoWindowEnable);
        sb.append(",Rotation:");
        sb.append(this.rotation);
        sb.append("FastLoad:");
        sb.append(this.fastLoad);
        sb.append("]");
        return sb.toString();
    }
}
