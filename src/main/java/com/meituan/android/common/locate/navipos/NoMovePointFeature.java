/*
 * Mutable record of one group of stationary positions: its mean latitude and longitude, how many
 * points were averaged, a radius, and an orientation-change flag that starts false.
 * NaviPosUtils.getNoMoveFeature fills it, setting the radius to the largest point-to-center
 * distance, and NaviPosUtils.centerR reads the centers back. The constructor and the latitude,
 * longitude and radius setters first let a PatchProxy redirect take over, while the other
 * accessors assign or return directly.
 */
package com.meituan.android.common.locate.navipos;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NoMovePointFeature
{
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean isNaviOrientChange;
    /**
     * Count of positions averaged into the center; getNoMoveFeature passes the list size.
     */
    private int nums;
    private double noMovePointCenterLat;
    private double noMovePointCenterLon;
    /**
     * Largest distance from any member position to the center, in CoordinateUtil.getDistance
     * units.
     */
    private double radius;
    
    public NoMovePointFeature(final double noMovePointCenterLat, final double noMovePointCenterLon, final int nums, final double radius) {
        final Object[] args = { noMovePointCenterLat, noMovePointCenterLon, nums, radius };
        final ChangeQuickRedirect changeQuickRedirect = NoMovePointFeature.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "774234c06d90f722a5f8c2986dcdfd8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "774234c06d90f722a5f8c2986dcdfd8c");
            // When a patch handles construction, this return skips every assignment below, so the
            // fields keep Java defaults (false and 0) unless the patch sets them.
            return;
        }
        this.isNaviOrientChange = false;
        this.noMovePointCenterLat = noMovePointCenterLat;
        this.noMovePointCenterLon = noMovePointCenterLon;
        this.radius = radius;
        this.nums = nums;
    }
    
    public double getNoMovePointCenterLat() {
        return this.noMovePointCenterLat;
    }
    
    public double getNoMovePointCenterLon() {
        return this.noMovePointCenterLon;
    }
    
    public double getRadius() {
        return this.radius;
    }
    
    public boolean isNaviOrientChange() {
        return this.isNaviOrientChange;
    }
    
    /**
     * Starts false from the constructor and changes only through this setter.
     */
    public void setNaviOrientChange(final boolean isNaviOrientChange) {
        this.isNaviOrientChange = isNaviOrientChange;
    }
    
    public void setNoMovePointCenterLat(final double noMovePointCenterLat) {
        final Object[] args = { noMovePointCenterLat };
        final ChangeQuickRedirect changeQuickRedirect = NoMovePointFeature.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "230bc3c52526394c1a57b8df454ad6b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "230bc3c52526394c1a57b8df454ad6b9");
            return;
        }
        this.noMovePointCenterLat = noMovePointCenterLat;
    }
    
    public void setNoMovePointCenterLon(final double noMovePointCenterLon) {
        final Object[] args = { noMovePointCenterLon };
        final ChangeQuickRedirect changeQuickRedirect = NoMovePointFeature.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "959627ded548f5e9fcf4d0d158e7640f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "959627ded548f5e9fcf4d0d158e7640f");
            return;
        }
        this.noMovePointCenterLon = noMovePointCenterLon;
    }
    
    public int getNums() {
        return this.nums;
    }
    
    /**
     * Unlike the latitude, longitude and radius setters, this setter and setNaviOrientChange write
     * the field without consulting PatchProxy.
     */
    public void setNums(final int nums) {
        this.nums = nums;
    }
    
    public void setRadius(final double radius) {
        final Object[] args = { radius };
        final ChangeQuickRedirect changeQuickRedirect = NoMovePointFeature.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9575ef15a2c4aa645ff52bc74e97c807", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9575ef15a2c4aa645ff52bc74e97c807");
            return;
        }
        this.radius = radius;
    }
}
