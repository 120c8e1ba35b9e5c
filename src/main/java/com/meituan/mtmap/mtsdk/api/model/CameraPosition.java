/*
 * Holds an immutable camera position and carries it across a Parcel. Equality compares all four
 * values, while the hash uses only target and zoom. The nested Builder collects doubles that are
 * narrowed to float when built.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The camera over the map: the point it looks at, its zoom level, tilt and bearing in degrees.
 */
public final class CameraPosition implements Parcelable {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CameraPosition)) {
            return false;
        }
        CameraPosition that = (CameraPosition) o;
        // Float.compare, unlike ==, treats two NaN values as equal and 0.0f as different from
        // -0.0f, so equals stays reflexive even for a NaN zoom, tilt or bearing.
        return Float.compare(zoom, that.zoom) == 0 && Float.compare(tilt, that.tilt) == 0
                && Float.compare(bearing, that.bearing) == 0
                && (target == null ? that.target == null : target.equals(that.target));
    }

    @Override
    public int hashCode() {
        // Positions that differ only in tilt or bearing share a hash; this still agrees with
        // equals, because equal positions always have equal target and zoom.
        return (target == null ? 0 : target.hashCode()) * 31 + Float.floatToIntBits(zoom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (target, zoom, tilt, bearing) must match the reads in createFromParcel,
        // or the values come back in the wrong fields.
        dest.writeParcelable(target, flags);
        dest.writeFloat(zoom);
        dest.writeFloat(tilt);
        dest.writeFloat(bearing);
    }

    public static final Creator<CameraPosition> CREATOR = new Creator<CameraPosition>() {
        @Override
        public CameraPosition createFromParcel(Parcel in) {
            LatLng target = in.readParcelable(LatLng.class.getClassLoader());
            // Java evaluates arguments left to right, so the three reads fill zoom, tilt and
            // bearing in the order they were written.
            return new CameraPosition(target, in.readFloat(), in.readFloat(), in.readFloat());
        }

        @Override
        public CameraPosition[] newArray(int size) {
            return new CameraPosition[size];
        }
    };

    /** Builds a CameraPosition; values not set stay 0 (target null). */
    public static final class Builder {
        private LatLng target;
        private double zoom;
        private double tilt;
        private double bearing;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder tilt(double tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder bearing(double bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition build() {
            // Each double is narrowed to the nearest float, so a zoom of 15.123456789 keeps only
            // about seven significant digits; unset values stay 0 and the target stays null.
            return new CameraPosition(target, (float) zoom, (float) tilt, (float) bearing);
        }
    }
}
