// Stand-in for the Tencent map SDK's HeatMapTileProvider: keeps the points and settings it was built
// with (no tiles are drawn here).
package com.tencent.map.sdk.utilities.heatmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class HeatMapTileProvider {
    public final int radius;
    public final Gradient gradient;
    public final double opacity;
    public final List<WeightedLatLng> data;

    private HeatMapTileProvider(Builder builder) {
        radius = builder.radius;
        gradient = builder.gradient;
        opacity = builder.opacity;
        data = builder.data;
    }

    public static final class Builder {
        /**
         * A radius, gradient or opacity that is never set stays 0 or null in this stub, where the
         * map SDK's builder falls back to its own defaults.
         */
        private int radius;
        private Gradient gradient;
        private double opacity;
        private List<WeightedLatLng> data = new ArrayList<>();

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder gradient(Gradient gradient) {
            this.gradient = gradient;
            return this;
        }

        public Builder opacity(double opacity) {
            this.opacity = opacity;
            return this;
        }

        public Builder weightedData(Collection<WeightedLatLng> data) {
            this.data = new ArrayList<>(data);
            return this;
        }

        public HeatMapTileProvider build() {
            return new HeatMapTileProvider(this);
        }
    }
}
