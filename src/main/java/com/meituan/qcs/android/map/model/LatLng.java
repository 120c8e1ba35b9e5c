/*
 * An immutable coordinate pair with value equality, so two instances with the same degrees compare
 * equal and hash alike and can serve as map keys.
 */
package com.meituan.qcs.android.map.model;

/**
 * A point given by latitude and longitude in degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * True when latitude lies in [-90, 90] and longitude in [-180, 180].
     */
    public boolean isValid() {
        // Both bounds are inclusive, so (90, 180) is valid and (91, 0) is not; NaN fails every
        // comparison and is therefore invalid.
        return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng that = (LatLng) o;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with the Double-based hashCode below.
        return Double.compare(latitude, that.latitude) == 0 && Double.compare(longitude, that.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.valueOf(latitude).hashCode() + Double.valueOf(longitude).hashCode();
    }

    @Override
    public String toString() {
        return "LatLng{latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
