/*
 * Declares the coordinate-conversion contract that the locators use. It also declares the mutable
 * Point class that carries a latitude and longitude through that contract. An implementation takes
 * a context and a point and returns a point. ConvertGps builds a new Point rather than changing
 * the one it receives.
 */
package com.meituan.banma.locate.convert;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface IConvert {
    /**
     * ConvertGps does not use the context argument.
     */
    Point convert(Context context, Point point);

    /**
     * A plain holder with public fields. The two-argument constructor and both setters first check
     * PatchProxy, while the getters read the fields directly.
     */
    class Point {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double latitude;
        public double longitude;

        /**
         * Leaves both coordinates at 0.0, which is also the value ConvertGps returns when a
         * conversion fails.
         */
        public Point() {
        }

        /**
         * Latitude comes first, so new Point(39.9, 116.4) stores latitude 39.9 and longitude
         * 116.4.
         */
        public Point(double latitude, double longitude) {
            Object[] objArr = {new Double(latitude), new Double(longitude)};
            ChangeQuickRedirect changeQuickRedirect = Point.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9ea35ccf860a3f5132d9b31d2498b88e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9ea35ccf860a3f5132d9b31d2498b88e");
                return;
            }
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public void setLatitude(double latitude) {
            Object[] objArr = {new Double(latitude)};
            ChangeQuickRedirect changeQuickRedirect = Point.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "290308d48b4aae468dfe024306c79210", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "290308d48b4aae468dfe024306c79210");
                return;
            }
            this.latitude = latitude;
        }

        public double getLongitude() {
            return this.longitude;
        }

        public void setLongitude(double longitude) {
            Object[] objArr = {new Double(longitude)};
            ChangeQuickRedirect changeQuickRedirect = Point.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9e51afa660aa8a301b2c031c1547d534", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9e51afa660aa8a301b2c031c1547d534");
                return;
            }
            this.longitude = longitude;
        }
    }
}
