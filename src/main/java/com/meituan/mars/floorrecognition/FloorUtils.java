package com.meituan.mars.floorrecognition;

import java.util.List;

/**
 * The statistics that floor recognition runs on its pressure window.
 */
public final class FloorUtils {
    private FloorUtils() {
    }

    /** The mean of the values, 0 for an empty or null list. */
    public static double calculateAverage(List<Double> values) {
        if (values == null || values.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (Double v : values) {
            sum += v;
        }
        return sum / values.size();
    }

    /** The least-squares slope of y over x, 0 when it is undefined. */
    public static double calculateSlope(List<Double> x, List<Double> y) {
        int n = Math.min(x == null ? 0 : x.size(), y == null ? 0 : y.size());
        if (n < 2) {
            return 0;
        }
        double meanX = calculateAverage(x.subList(0, n));
        double meanY = calculateAverage(y.subList(0, n));
        double num = 0;
        double den = 0;
        for (int i = 0; i < n; i++) {
            double dx = x.get(i) - meanX;
            num += dx * (y.get(i) - meanY);
            den += dx * dx;
        }
        return den == 0 ? 0 : num / den;
    }
}
