/*
 * Entry point that owns one filter chain and runs vehicle fixes through it. getInstance lazily
 * creates a shared instance with double-checked locking. The constructor is also public, so
 * separate instances with their own history can exist. Every filter in a chain shares one
 * FilterDataStore, which is how the later filters see earlier fixes.
 */
package com.meituan.android.common.locate.navipos;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NaviPos {

    public static ChangeQuickRedirect changeQuickRedirect;

    private NaviTypeEnum naviTypeEnum;
    private GnssInvalidFilter invalidFilter;
    private GnssNoMoveFilter gnssNoMoveFilter;
    private ExceptionPosFilter exceptionPosFilter;
    private MotionTypeJudgeFilter motionTypeJudgeFilter;
    private FilterDataStore filterDataStore;
    /**
     * volatile so the double-checked locking in getInstance never exposes a partly constructed
     * instance to another thread.
     */
    private volatile static NaviPos instance = null;


    public static NaviPos getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a80dc2190332d80c71aded2b84387723", 4611686018427387904L)) {
            return (NaviPos) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a80dc2190332d80c71aded2b84387723");
        }

        if (instance == null) {
            synchronized (NaviPos.class) {
                if (instance == null) {
                    instance = new NaviPos();
                }
            }
        }
        return instance;
    }

    public NaviPos() {
        init();
    }


    /**
     * The chain is built back to front because each filter takes its successor. Fixes then flow
     * GnssInvalidFilter → GnssNoMoveFilter → ExceptionPosFilter → MotionTypeJudgeFilter. Calling
     * init again replaces the store and discards all history.
     */
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "363a6710efca20bfb46b250f5d67d1e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "363a6710efca20bfb46b250f5d67d1e8");
            return;
        }
        /**定义滤波间链表关系**/
        filterDataStore = new FilterDataStore();
        motionTypeJudgeFilter = new MotionTypeJudgeFilter(filterDataStore);
        exceptionPosFilter = new ExceptionPosFilter(filterDataStore, motionTypeJudgeFilter);
        gnssNoMoveFilter = new GnssNoMoveFilter(filterDataStore, exceptionPosFilter);
        invalidFilter = new GnssInvalidFilter(filterDataStore, gnssNoMoveFilter);
        // While the type is UNKNOW, getLocaiton returns null for every fix until
        // setNaviTypeEnum(VEHICLE) is called.
        naviTypeEnum = NaviTypeEnum.UNKNOW;
    }

    public void setNaviTypeEnum(NaviTypeEnum type) {
        this.naviTypeEnum = type;
    }

    /**
     * Returns the same object it was given, updated in place by the filters, or null when the
     * navigation type is not VEHICLE.
     */
    public LocationInfo getLocaiton(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, false, "246b6f6a07212ec9dc3f8db17ff295f3", 4611686018427387904L)) {
            return (LocationInfo) PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, false, "246b6f6a07212ec9dc3f8db17ff295f3");
        }
        if (!this.naviTypeEnum.equals(NaviTypeEnum.VEHICLE)) {
            return null;
        }
        invalidFilter.filterHandle(locationInfo);
        return locationInfo;
    }
}
