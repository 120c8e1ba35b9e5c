/*
 * Converts a point given in the GPS coordinate system into AMap's coordinate system through AMap's
 * CoordinateConverter. The single method is static, keeps no state, and defers to the
 * changeQuickRedirect hook when it claims the call.
 */
package com.meituan.banma.paotui.location;

import android.content.Context;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = LocationUtil.class.getSimpleName();

    /***
     * 将gps坐标系的坐标转换为高德坐标系的坐标
     */
    public static DPoint convertFromGps(Context context, DPoint point) throws Exception {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, point}, null, changeQuickRedirect, true, 5303)) {
            return (DPoint) PatchProxy.accessDispatch(new Object[]{context, point}, null, changeQuickRedirect, true, 5303);
        }
        // A fresh converter per call; the source type and the point must be set before convert
        // runs, and any exception from conversion reaches the caller through throws Exception.
        final CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(point);
        return converter.convert();
    }
}
