/*
 * Holds one location fix in plain fields copied from the locate library's LocationInfo, and offers
 * a validity test and conversion to android.location.Location. The LocationInfo constructor calls
 * init, which overwrites each copied field and stamps time with the local clock at the moment of
 * copying. LocationModel creates one of these per update and hands it to its listeners, which use
 * isValid to decide whether the coordinates are usable.
 */
package com.meituan.banma.paotui.location;

import android.location.Location;

import com.meituan.banma.locate.bean.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaotuiLocationInfo {
    /**
     * When PatchProxy supports a method's id with this redirect, the redirect handles the call and
     * the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public float accuracy;
    public float bearing;
    public String errMsg;
    /**
     * Not filled by init; only setFrom sets it, so it stays null for objects built from a
     * LocationInfo unless it is set later.
     */
    public String from;
    public boolean hasAccuracy;
    public boolean hasSpeed;
    public double latitude;
    public double longitude;
    public String provider;
    public float speed;
    /**
     * Milliseconds since the epoch at the moment init ran, not a time read from the LocationInfo.
     */
    public long time;

    /**
     * Leaves every coordinate at zero, so isValid is false until both latitude and longitude are
     * set above 1.0.
     */
    public PaotuiLocationInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PaotuiLocationInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6889302)) {
            PatchProxy.accessDispatch(args, this, redirect, 6889302);
            return;
        }
        latitude = 0.0;
        longitude = 0.0;
        speed = 0.0F;
        accuracy = 0.0F;
    }

    public PaotuiLocationInfo(LocationInfo locationInfo) {
        Object[] args = {locationInfo};
        ChangeQuickRedirect redirect = PaotuiLocationInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7051782)) {
            PatchProxy.accessDispatch(args, this, redirect, 7051782);
            return;
        }
        latitude = 0.0;
        longitude = 0.0;
        speed = 0.0F;
        accuracy = 0.0F;
        init(locationInfo);
    }

    /**
     * info must be non-null, since every field is read from it without a check.
     */
    public void init(LocationInfo info) {
        Object[] args = {info};
        ChangeQuickRedirect redirect = PaotuiLocationInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3713987)) {
            PatchProxy.accessDispatch(args, this, redirect, 3713987);
            return;
        }
        time = System.currentTimeMillis();
        latitude = info.getLatitude();
        longitude = info.getLongitude();
        provider = info.getProvider();
        hasAccuracy = info.isHasAccuracy();
        accuracy = info.getAccuracy();
        hasSpeed = info.isHasSpeed();
        speed = info.getSpeed();
        bearing = info.getBearing();
        errMsg = info.getErrorMsg();
    }

    public boolean isValid() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PaotuiLocationInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14403890)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 14403890);
        }
        // Both coordinates must exceed 1.0: (39.9, 116.4) passes, while the zero defaults, or a
        // negative value such as latitude -33.9, fail.
        return getLatitude() > 1.0 && getLongitude() > 1.0;
    }

    public boolean fromGps() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PaotuiLocationInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9044486)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 9044486);
        }
        // Exact, case-sensitive match on the provider name; a null provider gives false.
        return "gps".equals(provider);
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        Object[] args = {new Double(latitude)};
        ChangeQuickRedirect redirect = PaotuiLocationInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7549722)) {
            PatchProxy.accessDispatch(args, this, redirect, 7549722);
            return;
        }
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        Object[] args = {new Double(longitude)};
        ChangeQuickRedirect redirect = PaotuiLocationInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5428639)) {
            PatchProxy.accessDispatch(args, this, redirect, 5428639);
            return;
        }
        this.longitude = longitude;
    }

    public String getProvider() {
        return this.provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setHasAccuracy(boolean hasAccuracy) {
        this.hasAccuracy = hasAccuracy;
    }

    public boolean hasAccuracy() {
        return this.hasAccuracy;
    }

    public boolean hasSpeed() {
        return this.hasSpeed;
    }

    public void setHasSpeed(boolean hasSpeed) {
        this.hasSpeed = hasSpeed;
    }

    public float getBearing() {
        return this.bearing;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        Object[] args = {new Long(time)};
        ChangeQuickRedirect redirect = PaotuiLocationInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6845968)) {
            PatchProxy.accessDispatch(args, this, redirect, 6845968);
            return;
        }
        this.time = time;
    }

    public String getFrom() {
        return this.from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = PaotuiLocationInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11000992)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 11000992);
        }
        // String fields are quoted and print as 'null' when unset, such as from for objects built
        // by init.
        return "PaotuiLocationInfo{time=" + time + ", latitude=" + latitude + ", longitude=" + longitude
                + ", provider='" + provider + "', hasSpeed=" + hasSpeed + ", speed=" + speed + ", hasAccuracy="
                + hasAccuracy + ", accuracy=" + accuracy + ", bearing=" + bearing + ", errMsg='" + errMsg + "', from='"
                + from + "'}";
    }

    /**
     * Returns null for a null info; otherwise it copies provider, time, coordinates, speed,
     * accuracy and bearing, and errMsg and from are dropped.
     */
    public static Location converterLocation(PaotuiLocationInfo info) {
        Object[] args = {info};
        ChangeQuickRedirect redirect = PaotuiLocationInfo.changeQuickRedirect;
        Location location = null;
        if (PatchProxy.isSupport(args, null, redirect, 9097102)) {
            return (Location) PatchProxy.accessDispatch(args, null, redirect, 9097102);
        }
        if (info != null) {
            location = new Location(info.getProvider());
            // time is whatever init or setTime stored, which for objects built by init is the
            // local copy time.
            location.setTime(info.getTime());
            location.setLatitude(info.getLatitude());
            location.setLongitude(info.getLongitude());
            // Location's setters for speed and accuracy also mark those values as present, so the
            // result reports them even when hasSpeed or hasAccuracy is false here.
            location.setSpeed(info.getSpeed());
            location.setAccuracy(info.getAccuracy());
            location.setBearing(info.getBearing());
        }
        return location;
    }
}
