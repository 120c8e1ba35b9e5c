/*
 * Carries a saved map state across a Parcel. For labels, routes, overlays, markers and polygons it
 * keeps a presence flag, an int id array and a count, plus an animation flag for overlays and a
 * CameraPosition. Callers fill it through the setters. writeToParcel and the Parcel constructor,
 * reached through CREATOR, then write and rebuild the same fields. Both sides must visit the
 * fields in exactly the same order, because a Parcel carries no field names.
 */
package com.meituan.mtmap.mtsdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MapMemo implements android.os.Parcelable {
    /**
     * Read by each PatchProxy.isSupport check in this class; when a check succeeds, the method
     * takes PatchProxy.accessDispatch's path and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Not written to the parcel.
    public boolean enabled;

    /**
     * Each group keeps its count apart from its id array; nothing here ties the count to the array
     * length, so both are parcelled exactly as given.
     */
    public boolean hasLabels;
    public int[] labelIds;
    public int labelCount;

    public boolean hasRoutes;
    public int[] routeIds;
    public int routeCount;

    public boolean hasOverlays;
    public int[] overlayIds;
    public int overlayCount;

    /**
     * Part of the overlay group: set only through setOverlays, and parcelled right after
     * overlayCount.
     */
    public boolean overlayAnimated;

    public boolean hasMarkers;
    public int[] markerIds;
    public int markerCount;

    public boolean hasPolygons;
    public int[] polygonIds;
    public int polygonCount;

    /**
     * May be null: writeParcelable records a null marker and readParcelable returns null for it.
     */
    public CameraPosition cameraPosition;

    public MapMemo() {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the caller's array reference itself, so later writes to that array show up in this
     * memo and in any parcel written afterwards; the other category setters behave the same way.
     */
    public void setLabels(boolean hasLabels,int[] labelIds,int labelCount){
        this.hasLabels = hasLabels;
        this.labelIds = labelIds;
        this.labelCount = labelCount;
    }

    public void setRoutes(boolean hasRoutes,int[] routeIds,int routeCount){
        this.hasRoutes = hasRoutes;
        this.routeIds = routeIds;
        this.routeCount = routeCount;
    }

    /**
     * Unlike the other setters it also records the overlay animation flag, and it can be
     * redirected through PatchProxy.
     */
    public void setOverlays(boolean hasOverlays, int[] overlayIds,int overlayCount,boolean hasAnimation){
        Object[] objArr = {new Byte(hasOverlays ? (byte) 1 : (byte) 0), overlayIds, new Integer(overlayCount), new Byte(hasAnimation ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objArr, this, MapMemo.changeQuickRedirect, false, "880ad255c345b98a482b6a03b72c0303", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, MapMemo.changeQuickRedirect, false, "880ad255c345b98a482b6a03b72c0303");
            return;
        }
        this.hasOverlays = hasOverlays;
        this.overlayIds = overlayIds;
        this.overlayCount = overlayCount;
        overlayAnimated = hasAnimation;
    }

    public void setPolygons(boolean hasPolygons,int[] polygonIds,int polygonCount){
        this.hasPolygons = hasPolygons;
        this.polygonIds = polygonIds;
        this.polygonCount = polygonCount;
    }

    public void setMarkers(boolean hasMarkers,int[] markerIds,int markerCount){
        this.hasMarkers = hasMarkers;
        this.markerIds = markerIds;
        this.markerCount = markerCount;
    }

    /**
     * Reads fields in the order writeToParcel wrote them; enabled is never read, so it stays false
     * in a rebuilt memo.
     */
    public MapMemo(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, MapMemo.changeQuickRedirect, false, "c134bd31e977badb11aa2d239406198c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, MapMemo.changeQuickRedirect, false, "c134bd31e977badb11aa2d239406198c");
        } else {
            hasLabels = in.readByte() != 0;
            // createIntArray returns null when a null array was written, so a missing id array
            // comes back as null.
            labelIds = in.createIntArray();
            labelCount = in.readInt();

            hasRoutes = in.readByte() != 0;
            routeIds = in.createIntArray();
            routeCount = in.readInt();

            hasOverlays = in.readByte() != 0;
            overlayIds = in.createIntArray();
            overlayCount = in.readInt();
            overlayAnimated = in.readByte() != 0;

            hasMarkers = in.readByte() != 0;
            markerIds = in.createIntArray();
            markerCount = in.readInt();

            hasPolygons = in.readByte() != 0;
            polygonIds = in.createIntArray();
            polygonCount = in.readInt();

            cameraPosition = in.readParcelable(CameraPosition.class.getClassLoader());
        }
    }

    /**
     * Each group goes out as flag byte, id array (length then values), count, with the animation
     * byte after overlayCount; any change here must be mirrored in the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, MapMemo.changeQuickRedirect, false, "a0134a71f1ada836eba3fe246cdfd93c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, MapMemo.changeQuickRedirect, false, "a0134a71f1ada836eba3fe246cdfd93c");
            return;
        }
        dest.writeByte((byte) (this.hasLabels ? 1 : 0));
        dest.writeIntArray(labelIds);
        dest.writeInt(labelCount);

        dest.writeByte((byte) (this.hasRoutes ? 1 : 0));
        dest.writeIntArray(routeIds);
        dest.writeInt(routeCount);

        dest.writeByte((byte) (this.hasOverlays ? 1 : 0));
        dest.writeIntArray(overlayIds);
        dest.writeInt(overlayCount);
        dest.writeByte((byte) (this.overlayAnimated ? 1 : 0));

        dest.writeByte((byte) (this.hasMarkers ? 1 : 0));
        dest.writeIntArray(markerIds);
        dest.writeInt(markerCount);

        dest.writeByte((byte) (this.hasPolygons ? 1 : 0));
        dest.writeIntArray(polygonIds);
        dest.writeInt(polygonCount);

        dest.writeParcelable(cameraPosition, flags);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable: createFromParcel builds through the Parcel constructor unless its
     * own changeQuickRedirect routes the call through PatchProxy, and newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<MapMemo> CREATOR = new Parcelable.Creator<MapMemo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MapMemo createFromParcel(Parcel source) {
            Object[] objArr = new Object[]{source};
            ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
            return !PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "6bbd6479751a424837440da306b85da7", 4611686018427387904L) ? new MapMemo(source) : (MapMemo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "6bbd6479751a424837440da306b85da7");
        }

        public MapMemo[] newArray(int size) {
            return new MapMemo[size];
        }
    };
}
