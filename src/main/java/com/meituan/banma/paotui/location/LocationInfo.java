/*
 * Holds one location fix copied from an Android Location or an AMap location, plus an optional
 * address and a source tag, with setters for later edits. init stamps the record with the device
 * clock at copy time, not with the fix's own time. isValid and fromGps give quick checks on the
 * coordinates and the provider, and toString prints a compact one-line summary. Each non-trivial
 * method first asks the static changeQuickRedirect hook through PatchProxy whether it takes over
 * the call; when it does, the hook's result is returned and the body is skipped.
 */
package com.meituan.banma.paotui.location;

import android.location.Location;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only a value callers can store with setFrom; nothing in this class assigns it.
     */
    public static final String FROM_GD = "GD";

    /**
     * Used only by toString, so only hours, minutes and seconds of time are shown and the date
     * part is dropped.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm:ss");
    /**
     * Coordinates start at 0, which isValid rejects, so a record from the empty constructor stays
     * invalid until both are set above 1.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Epoch milliseconds, set by init from System.currentTimeMillis, so it marks when the fix was
     * copied.
     */
    private long time;
    private float speed = 0;
    private float accuracy = 0;
    private String provider;
    private boolean hasAccuracy;
    private boolean hasSpeed;
    private float bearing;
    private String address;
    /**
     * Stays null unless setFrom is called, and toString then prints from='null'.
     */
    private String from;

    public LocationInfo() {
    }

    public LocationInfo(Location location) {
        init(location);
    }

    /**
     * AMapLocation is accepted by init(Location), so it is a Location subtype; the address is the
     * only extra field copied, and the argument must be non-null.
     */
    public LocationInfo(AMapLocation aMapLocation) {
        init(aMapLocation);
        address = aMapLocation.getAddress();
    }

    /**
     * location must be non-null. Address and from are not touched, so re-running init on an
     * existing record keeps them. Accuracy and speed are copied even when their has-flags are
     * false, so readers should check hasAccuracy and hasSpeed first.
     */
    public void init(Location location) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, 5276)) {
            PatchProxy.accessDispatchVoid(new Object[]{location}, this, changeQuickRedirect, false, 5276);
            return;
        }
        this.time = System.currentTimeMillis();
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.provider = location.getProvider();
        this.hasAccuracy = location.hasAccuracy();
        this.accuracy = location.getAccuracy();
        this.hasSpeed = location.hasSpeed();
        this.speed = location.getSpeed();
        this.bearing = location.getBearing();
    }


    public boolean isValid() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5277)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5277)).booleanValue();
        }
        // Both coordinates must exceed 1 degree: latitude 39.9 with longitude 116.4 passes, while
        // the 0/0 default, latitude 0.5, or any negative value fails.
        final boolean z = getLatitude() > 1 && getLongitude() > 1;
        return z;
    }

    public boolean fromGps() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5278)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5278)).booleanValue();
        }
        // An empty provider string counts as GPS too; a null provider gives false because equals
        // on a null argument is false, and "network" gives false.
        final boolean z = "".equals(provider) || "gps".equals(provider);
        return z;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setHasAccuracy(boolean hasAccuracy) {
        this.hasAccuracy = hasAccuracy;
    }

    public boolean hasAccuracy() {
        return hasAccuracy;
    }

    public boolean hasSpeed() {
        return hasSpeed;
    }

    public void setHasSpeed(boolean hasSpeed) {
        this.hasSpeed = hasSpeed;
    }

    public float getBearing() {
        return bearing;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public String toString() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5279)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5279);
        }
        // Address is left out when null or empty, speed and accuracy only appear when their flags
        // are set, and no separator follows the time, as in LocationInfo{[14:03:27]latitude=39.9,
        // longitude=116.4, provider='gps', from='null'}.
        return "LocationInfo{" +
                "[" + DATE_FORMAT.format(new Date(time)) + "]" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", provider='" + provider + '\'' +
                (TextUtils.isEmpty(address) ? "" : (", address='" + address + "'")) +
                (hasSpeed ? (", speed=" + speed) : ("")) +
                (hasAccuracy ? (", accuracy=" + accuracy) : "") +
                ", from='" + from + "'" +
                '}';
    }
}
