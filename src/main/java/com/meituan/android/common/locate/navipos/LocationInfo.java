/*
 * Holds one GNSS fix as it moves through the navigation positioning filter chain. The raw readings
 * (position, bearing, accuracy, speed, time, mock flag) are set once by the constructor and have
 * only getters. The derived fields start at sentinel values from init() and are filled in later
 * through setters. MotionTypeJudgeFilter, for example, reads acceleration, average speed, the
 * previous fix's state and its no-move feature, then writes this fix's motion state and feature.
 * Each patched method first asks PatchProxy.isSupport; when that holds, accessDispatch runs
 * instead and the body is skipped.
 */
package com.meituan.android.common.locate.navipos;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationInfo {

    /**
     * Static hook checked by every patched method below; when PatchProxy supports the call, the
     * dispatched result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //原始属性
    private Double lat;
    private Double lon;
    private Integer bearing;
    private Double accuracy;
    private Double speed;
    private Long gpstime;
    private Boolean mock;
    //额外属性
    private Double acc;
    private Double avgSpd;
    private Double modifiedSpeed;
    private Double toPrePointDist;
    private Double distToSpeed;
    /**
     * Starts as UNKNOW. MotionTypeJudgeFilter compares the previous fix's value against STATIC,
     * SLOW_STATIC and LAUNCH.
     */
    private NaviMotionEnum nowStaus;
    private Boolean isBad;
    private boolean posNoMoveLable;
    /**
     * Not touched by init(), so it stays at Java's default 0 until setNoMoveCount is called.
     */
    private int noMoveCount;
    private double calAzi;
    /**
     * Null after init(). MotionTypeJudgeFilter checks the previous fix's feature for null before
     * measuring distance from its centre.
     */
    private NoMovePointFeature noMovePointFeature;
    private boolean isAziSuddenChange;

    /**
     * Fills the raw fields, copies speed into modifiedSpeed, then calls init() to set every
     * derived field to its starting value.
     */
    public LocationInfo(Double lat, Double lon, Integer bearing, Double accuracy, Double speed, Long gpstime, Boolean mock) {
        if (PatchProxy.isSupport(new Object[]{lat, lon, bearing, accuracy, speed, gpstime, mock}, this, changeQuickRedirect, false, "493ef5b386439bc872dd731eb99af126", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lat, lon, bearing, accuracy, speed, gpstime, mock}, this, changeQuickRedirect, false, "493ef5b386439bc872dd731eb99af126");
            return;
        }
        this.lat = lat;
        this.lon = lon;
        this.bearing = bearing;
        this.accuracy = accuracy;
        this.speed = speed;
        this.gpstime = gpstime;
        this.mock = mock;
        // modifiedSpeed begins equal to the raw speed so readers get a usable value before any
        // adjusted speed is set.
        this.modifiedSpeed = speed;
        init();
    }

    /**
     * Resets the derived fields to their sentinels. It leaves the raw fields, modifiedSpeed and
     * noMoveCount as they are, so calling it again does not undo a speed adjustment.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b5838ed811d46b85f3e1e07154127f39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b5838ed811d46b85f3e1e07154127f39");
            return;
        }
        this.acc = -1000d;
        this.avgSpd = -1000d;
        this.nowStaus = NaviMotionEnum.UNKNOW;
        this.distToSpeed = -1000d;
        this.toPrePointDist = -1d;
        this.isBad = false;
        this.posNoMoveLable = false;
        this.calAzi = -361d;
        this.noMovePointFeature = null;
        this.isAziSuddenChange = false;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public Integer getBearing() {
        return bearing;
    }

    public Double getAccuracy() {
        return accuracy;
    }

    public Double getSpeed() {
        return speed;
    }

    public Long getGpstime() {
        return gpstime;
    }

    /**
     * Unboxes the Boolean mock field, so a fix built with a null mock throws NullPointerException
     * here.
     */
    public boolean ismock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "696717ed4dc87bc132176650db6d02d6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "696717ed4dc87bc132176650db6d02d6");
        }
        return mock;
    }

    public NaviMotionEnum getNowStaus() {
        return nowStaus;
    }

    public void setNowStaus(NaviMotionEnum nowStaus) {
        this.nowStaus = nowStaus;
    }

    /**
     * Returns -1 until setToPrePointDist is called, because init() stores -1.
     */
    public double getToPrePointDist() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94780097166985e0e666f065270679f0", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94780097166985e0e666f065270679f0");
        }
        return toPrePointDist;
    }

    public void setToPrePointDist(double toPrePointDist) {
        if (PatchProxy.isSupport(new Object[]{new Double(toPrePointDist)}, this, changeQuickRedirect, false, "c9b7d3154fed7b92d539de5412eece8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(toPrePointDist)}, this, changeQuickRedirect, false, "c9b7d3154fed7b92d539de5412eece8a");
            return;
        }
        this.toPrePointDist = toPrePointDist;
    }

    /**
     * The field is a primitive boolean; it is autoboxed to Boolean on return.
     */
    public Boolean isPosNoMoveLable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "134ffdac86156c8c56308fb6028e78da", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "134ffdac86156c8c56308fb6028e78da");
        }
        return posNoMoveLable;
    }

    public void setPosNoMoveLable(boolean posNoMoveLable) {
        this.posNoMoveLable = posNoMoveLable;
    }

    public Double getModifiedSpeed() {
        return modifiedSpeed;
    }

    public void setModifiedSpeed(Double modifiedSpeed) {
        this.modifiedSpeed = modifiedSpeed;
    }

    public Double getDistToSpeed() {
        return distToSpeed;
    }

    public void setDistToSpeed(Double distToSpeed) {
        this.distToSpeed = distToSpeed;
    }

    public Boolean getBad() {
        return isBad;
    }

    public void setBad(Boolean bad) {
        isBad = bad;
    }

    public Double getAcc() {
        return acc;
    }

    public void setAcc(Double acc) {
        this.acc = acc;
    }

    public Double getAvgSpd() {
        return avgSpd;
    }

    public void setAvgSpd(Double avgSpd) {
        this.avgSpd = avgSpd;
    }


    public int getNoMoveCount() {
        return noMoveCount;
    }

    public void setNoMoveCount(int noMoveCount) {
        this.noMoveCount = noMoveCount;
    }

    public double getCalAzi() {
        return calAzi;
    }

    public void setCalAzi(double calAzi) {
        if (PatchProxy.isSupport(new Object[]{new Double(calAzi)}, this, changeQuickRedirect, false, "dbc03c2b31a0e07b6ec320790a58f552", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(calAzi)}, this, changeQuickRedirect, false, "dbc03c2b31a0e07b6ec320790a58f552");
            return;
        }
        this.calAzi = calAzi;
    }


    public boolean isAziSuddenChange() {
        return isAziSuddenChange;
    }

    public void setAziSuddenChange(boolean aziSuddenChange) {
        isAziSuddenChange = aziSuddenChange;
    }

    public NoMovePointFeature getNoMovePointFeature() {
        return noMovePointFeature;
    }

    public void setNoMovePointFeature(NoMovePointFeature noMovePointFeature) {
        this.noMovePointFeature = noMovePointFeature;
    }
}
