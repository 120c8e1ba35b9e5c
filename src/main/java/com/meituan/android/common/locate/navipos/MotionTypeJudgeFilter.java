/*
 * Labels each fix with a motion state and then passes it to the next filter. The label comes from
 * the fix's acceleration and average speed, the previous fix's state, and a no-move feature built
 * from the raw positions in the shared FilterDataStore. Branches are tested in order and the first
 * match wins, so the thresholds overlap on purpose. When no branch matches, the previous state
 * carries over. The feature is stored on the current fix so the next call can read it from the
 * previous fix.
 */
package com.meituan.android.common.locate.navipos;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MotionTypeJudgeFilter extends Filter {

    public static ChangeQuickRedirect changeQuickRedirect;
    // 低速状态速度阈值
    private final static double LOW_SPEED = 6d;

    // 静止判别速度限制
    private final static double static_speed_limit = 0.5;
    // 慢行加速度
    private final static double acc_limit = 0.40;
    // 静止停车点判定半径限制
    private final static double static_dist_limit = 1;

    /**
     * Used when another filter follows this one in the chain.
     */
    public MotionTypeJudgeFilter(FilterDataStore filterDataStore, Filter nextFilter) {
        super(filterDataStore, nextFilter);

        if (PatchProxy.isSupport(new Object[]{filterDataStore, nextFilter}, this, changeQuickRedirect, false, "91278abcbb3d02308bcdb1ad855bd752", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filterDataStore, nextFilter}, this, changeQuickRedirect, false, "91278abcbb3d02308bcdb1ad855bd752");
            return;
        }
    }

    /**
     * Passes null as the next filter. NaviPos builds this filter this way as the last link of its
     * chain.
     */
    public MotionTypeJudgeFilter(FilterDataStore filterDataStore) {
        super(filterDataStore, null);

        if (PatchProxy.isSupport(new Object[]{filterDataStore}, this, changeQuickRedirect, false, "59a2391f6ba7069ec821e242dc9eb40c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filterDataStore}, this, changeQuickRedirect, false, "59a2391f6ba7069ec821e242dc9eb40c");
            return;
        }
    }

    @Override
    public void filterHandle(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, false, "6bd191faef3b647ef1a05dc0c4477eec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, false, "6bd191faef3b647ef1a05dc0c4477eec");
            return;
        }
        // Classification runs before forwarding, so any later filter sees this fix's nowStaus
        // already set.
        this.reckonNaviMotionType1(locationInfo);
        nextFilter(locationInfo);
    }

    private void reckonNaviMotionType1(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, false, "d9aab95b1150b80bd96381d9e089c185", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, false, "d9aab95b1150b80bd96381d9e089c185");
            return;
        }
        // The branches below read preLoc's state and feature without a null check, so the store
        // must return a previous fix here.
        LocationInfo preLoc = this.filterDataStore.getPreLocation(locationInfo);
        NoMovePointFeature feature = NaviPosUtils.getNoMoveFeature(this.filterDataStore.getRawPos());
        locationInfo.setNoMovePointFeature(feature);

        // Example: acc 0.2 and avgSpd 0.3 pass both limits (|0.2| < 0.4, 0.3 < 0.5) and are
        // handled as static or parked.
        if ((Math.abs(locationInfo.getAcc()) < acc_limit && locationInfo.getAvgSpd() < static_speed_limit)) {//加速度和平均速度都很小：静止或停车
            if ((!NaviMotionEnum.STATIC.equals(preLoc.getNowStaus())) && (!NaviMotionEnum.SLOW_STATIC.equals(preLoc.getNowStaus()))) {//前点不是静止或者停车
                // Arriving from a moving state, the fix is STATIC only if the no-move cluster
                // radius is at most 1; otherwise it is SLOW_STATIC.
                if (feature.getRadius() <= static_dist_limit) {
                    locationInfo.setNowStaus(NaviMotionEnum.STATIC);
                } else {
                    locationInfo.setNowStaus(NaviMotionEnum.SLOW_STATIC);
                }
            } else {
                // Already static: the fix stays STATIC only if it is strictly closer than 1 to the
                // previous fix's no-move centre. A missing previous feature gives SLOW_STATIC.
                if (preLoc.getNoMovePointFeature() == null) {
                    locationInfo.setNowStaus(NaviMotionEnum.SLOW_STATIC);
                } else {
                    if (CoordinateUtil.getDistance(preLoc.getNoMovePointFeature().getNoMovePointCenterLat(), preLoc.getNoMovePointFeature().getNoMovePointCenterLon(), locationInfo.getLat(), locationInfo.getLon()) < static_dist_limit) {
                        locationInfo.setNowStaus(NaviMotionEnum.STATIC);
                    } else {
                        locationInfo.setNowStaus(NaviMotionEnum.SLOW_STATIC);
                    }
                }
            }
        } else if (locationInfo.getAcc() > acc_limit && (NaviMotionEnum.STATIC.equals(preLoc.getNowStaus()) || NaviMotionEnum.SLOW_STATIC.equals(preLoc.getNowStaus()) || NaviMotionEnum.LAUNCH.equals(preLoc.getNowStaus()))) {
            locationInfo.setNowStaus(NaviMotionEnum.LAUNCH);
        } else if (locationInfo.getAcc() < -acc_limit && locationInfo.getAvgSpd() < LOW_SPEED) {
            locationInfo.setNowStaus(NaviMotionEnum.SLOW_STATIC);
        } else if (locationInfo.getAvgSpd() >= LOW_SPEED) {
            locationInfo.setNowStaus(NaviMotionEnum.NORMAL);
        } else if (locationInfo.getAvgSpd() <= LOW_SPEED && Math.abs(locationInfo.getAcc()) < acc_limit) {
            if (NaviPosUtils.centerR(this.filterDataStore.getRawPos()) < static_dist_limit) {
                locationInfo.setNowStaus(NaviMotionEnum.STATIC);
            } else {

                // The spread is too wide to be static. Coming from STATIC this counts as LAUNCH;
                // otherwise it is LOW_SPEED.
                if (preLoc.getNowStaus().equals(NaviMotionEnum.STATIC)) {
                    locationInfo.setNowStaus(NaviMotionEnum.LAUNCH);
                } else {
                    locationInfo.setNowStaus(NaviMotionEnum.LOW_SPEED);
                }
            }

        } else if (locationInfo.getAvgSpd() < LOW_SPEED && locationInfo.getAcc() > acc_limit) {//低速且加速度大于0.4
            // Reached only when the previous state is not static or launch. Example: previous
            // NORMAL, acc 0.5, avgSpd 4 gives SLOW_UP.
            locationInfo.setNowStaus(NaviMotionEnum.SLOW_UP);
        } else {//非以上场景
            // Example: acc exactly 0.4 with avgSpd 3 fails every strict test above, so the
            // previous state is copied.
            locationInfo.setNowStaus(preLoc.getNowStaus());
        }
    }
}
