/*
 * Converts a WGS-84 point to GCJ-02 with TencentLocationUtils and returns the result in a new
 * Point. The input point is only read and is never modified. Errors are absorbed, and in that case
 * a default point is returned.
 */
package com.meituan.banma.locate.convert;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.map.geolocation.TencentLocationUtils;

public class ConvertGps implements IConvert {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.banma.locate.convert.IConvert
    public IConvert.Point convert(Context context, IConvert.Point point) {
        Object[] objArr = {context, point};
        ChangeQuickRedirect changeQuickRedirect = ConvertGps.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8ebbf57eb66fb7d34b82509a9673a09f", 4611686018427387904L)) {
            return (IConvert.Point) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8ebbf57eb66fb7d34b82509a9673a09f");
        }
        IConvert.Point result = new IConvert.Point();
        try {
            // Both arrays hold latitude first and longitude second, which matches the order in
            // which gcj02 is read back below.
            double[] wgs84 = {point.getLatitude(), point.getLongitude()};
            double[] gcj02 = new double[2];
            TencentLocationUtils.wgs84ToGcj02(wgs84, gcj02);
            result.setLatitude(gcj02[0]);
            result.setLongitude(gcj02[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
