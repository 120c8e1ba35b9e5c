/*
 * Describes a latitude/longitude rectangle by its southwest and northeast corners, with a Builder
 * that grows a box one point at a time. The Builder keeps the minimum and maximum latitude and a
 * longitude span that may wrap past the 180 meridian, and it extends whichever side needs the
 * shorter step to take in a new point. build hands the result to the constructor, which runs both
 * corners through a fresh Builder so the smaller latitude becomes south.
 */
package com.meituan.qcs.android.map.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LatLngBounds {

    public static ChangeQuickRedirect patchRedirect;
    public LatLng southwest;
    public LatLng northeast;

    /**
     * Latitudes are reordered, so corners at latitudes 40 and 30 give south 30 and north 40.
     * Longitudes are kept as given, so a wrapped span such as west 170, east -170 survives.
     * Neither corner may be null, because include reads its fields.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (PatchProxy.isSupport(new Object[]{southwest, northeast}, this, patchRedirect, false, "e54e286e308eccb67dd0c93b380f9d9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{southwest, northeast}, this, patchRedirect, false, "e54e286e308eccb67dd0c93b380f9d9d");
            return;
        }
        Builder builder = new Builder().include(southwest).include(northeast);
        this.southwest = new LatLng(builder.southLatitude, southwest.longitude);
        this.northeast = new LatLng(builder.northLatitude, northeast.longitude);
    }

    public static Builder newBuilder() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "7f6976c917f8c0a27b6d73512f82a1b1", 4611686018427387904L)) {
            return (Builder) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "7f6976c917f8c0a27b6d73512f82a1b1");
        }
        return new Builder();
    }

    /**
     * 打印
     *
     * @see Object#toString()
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "23bfb445e9adaf6d4e170efb9cf711ea", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "23bfb445e9adaf6d4e170efb9cf711ea");
        }
        // A null corner prints as an empty string after its label.
        return "LatLngBounds{" +
                "southwest:" + (southwest != null ? ("La" + southwest.latitude + ",Lng" + southwest.longitude) : "") +
                " || " +
                "northeast:" + (northeast != null ? ("La" + northeast.latitude + ",Lng" + northeast.longitude) : "") +
                "}";
    }

    /**
     * Requires both corners to be non-null and each to pass its own LatLng.isValid check.
     */
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4dff30ff21db174d7d8cb69377901103", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4dff30ff21db174d7d8cb69377901103");
        }
        return southwest != null && southwest.isValid() &&
                northeast != null && northeast.isValid();
    }

    /**
     * Degrees travelled westward from from to to, in [0, 360) for inputs within [-180, 180]. For
     * example, from -170 to 170 gives (-170 - 170 + 360) % 360 = 20.
     */
    private static double computeWestwardDistance(double from, double to) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(from), Double.valueOf(to)}, null, patchRedirect, true, "63aebee7eb293118c3184b911d011abc", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{Double.valueOf(from), Double.valueOf(to)}, null, patchRedirect, true, "63aebee7eb293118c3184b911d011abc");
        }
        return (from - to + 360) % 360;
    }

    /**
     * The eastward counterpart: from 170 to -170 gives (-170 - 170 + 360) % 360 = 20.
     */
    private static double computeEastwardDistance(double from, double to) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(from), Double.valueOf(to)}, null, patchRedirect, true, "da636875003df6903c9826caabe21713", 4611686018427387904L)) {
            return (double) PatchProxy.accessDispatch(new Object[]{Double.valueOf(from), Double.valueOf(to)}, null, patchRedirect, true, "da636875003df6903c9826caabe21713");
        }
        return (to - from + 360) % 360;
    }

    /**
     * The longitude span runs east from westLongitude to eastLongitude and wraps past 180 when
     * west is greater than east.
     */
    public static final class Builder {

        public static ChangeQuickRedirect patchRedirect;
        public double southLatitude;
        public double westLongitude;
        public double northLatitude;
        public double eastLongitude;

        /**
         * Latitudes start at opposite infinities so that the first include sets both of them, and
         * NaN longitudes mark that no point has been taken yet.
         */
        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6eb866ee4b6aa1704a8d29aaf620aa1a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6eb866ee4b6aa1704a8d29aaf620aa1a");
                return;
            }
            southLatitude = Double.POSITIVE_INFINITY;
            northLatitude = Double.NEGATIVE_INFINITY;
            westLongitude = Double.NaN;
            eastLongitude = Double.NaN;
        }

        /**
         * The constructor reorders the latitudes again, which changes nothing once include has set
         * them, and it keeps wrapped longitudes as they are.
         */
        public final LatLngBounds build() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b14064eb502d855b5e1021772537c319", 4611686018427387904L)) {
                return (LatLngBounds) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b14064eb502d855b5e1021772537c319");
            }
            return new LatLngBounds(new LatLng(southLatitude, westLongitude), new LatLng(northLatitude, eastLongitude));
        }

        /**
         * Example: with west 10 and east 20, adding 30 gives a westward distance of (10 - 30 +
         * 360) % 360 = 340 and an eastward distance of (30 - 20 + 360) % 360 = 10, so east moves
         * to 30. Ties extend east, and a point already inside the span changes only the latitudes.
         */
        public final Builder include(LatLng point) {
            if (PatchProxy.isSupport(new Object[]{point}, this, patchRedirect, false, "8eae2eb0e2b3a33a33b09ed1b709bde6", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(new Object[]{point}, this, patchRedirect, false, "8eae2eb0e2b3a33a33b09ed1b709bde6");
            }
            southLatitude = Math.min(southLatitude, point.latitude);
            northLatitude = Math.max(northLatitude, point.latitude);
            double longitude = point.longitude;
            if (Double.isNaN(westLongitude)) {
                westLongitude = longitude;
                eastLongitude = longitude;
            } else if (!containsLongitude(longitude)) {
                if (computeWestwardDistance(westLongitude, longitude) < computeEastwardDistance(eastLongitude, longitude)) {
                        westLongitude = longitude;
                } else {
                    eastLongitude = longitude;
                }
            }
            return this;
        }

        /**
         * When west is greater than east the span wraps the 180 meridian, so a point counts as
         * inside if it lies at or east of west, or at or west of east. For example, west 170 and
         * east -170 contain 175 and -175 but not 0.
         */
        private boolean containsLongitude(double lng) {
            if (PatchProxy.isSupport(new Object[]{Double.valueOf(lng)}, this, patchRedirect, false, "eb7655b29006dd70e86260df33af0a45", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{Double.valueOf(lng)}, this, patchRedirect, false, "eb7655b29006dd70e86260df33af0a45");
            }
            return westLongitude <= eastLongitude ? (westLongitude <= lng && lng <= eastLongitude) : (westLongitude <= lng || lng <= eastLongitude);
        }
    }
}
