/*
 * Converts a latitude/longitude Point from AMap's GPS coordinate type into the coordinate system
 * that its CoordinateConverter outputs, and returns the result as a new IConvert.Point.
 */
package com.meituan.banma.locate.convert;

import android.content.Context;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConvertGd implements IConvert {
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public Point convert(Context context,Point point){
        Object[] objArr= {context,point};
        ChangeQuickRedirect changeQuickRedirect2=changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "08fdca66a62cf0b75f75a6e8f0fc347d", 4611686018427387904L)){
            return (IConvert.Point) PatchProxy.accessDispatch(objArr,this,changeQuickRedirect2,false,"08fdca66a62cf0b75f75a6e8f0fc347d");
        }
        // A null point throws here, before the try block can catch anything.
        double latitude = point.getLatitude();
        double longitude = point.getLongitude();
        CoordinateConverter coordinateConverter = new CoordinateConverter(context);
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        IConvert.Point point1 = new IConvert.Point();
        // If coord or convert throws, the stack trace is printed and point1 is returned without
        // the converted values. Callers therefore get no exception when conversion fails.
        try {
            coordinateConverter.coord(new DPoint(latitude, longitude));
            DPoint convert = coordinateConverter.convert();
            point1.setLongitude(convert.getLongitude());
            point1.setLatitude(convert.getLatitude());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return point1;
    }
}
