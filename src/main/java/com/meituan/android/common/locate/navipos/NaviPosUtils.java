/*
 * Static helpers for position processing: latitude and longitude range checks, least-squares line
 * fitting over paired value lists, the azimuth between two locations with normalization and
 * wrapped differences, and spread measures for clusters of locations. The methods share no state
 * except the patch redirect field. Before its own logic, each method asks PatchProxy whether a
 * patch replaces it. calAziOfPoints passes its angle through regulateAzi, and getNoMoveFeature and
 * centerR compute the same largest-distance-from-centroid measure over different points.
 */
package com.meituan.android.common.locate.navipos;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NaviPosUtils {
    /**
     * Patch redirect consulted by all nine methods; when PatchProxy reports support for a method's
     * key, that method returns the dispatched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isLatReasonable(final double lat) {
        Object[] args = new Object[] { lat };
        final ChangeQuickRedirect changeQuickRedirect = NaviPosUtils.changeQuickRedirect;
        // Patch hook: if a replacement is registered for this method, its result is returned and
        // the range check below never runs.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "89d0fdead24791409b68fd00cf62c3a4", 4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "89d0fdead24791409b68fd00cf62c3a4");
        }
        // Accepts [-90, 90] inclusive but rejects exactly 0, so a zero latitude counts as
        // unreasonable; NaN also fails because Double.compare orders NaN above 90.
        return Double.compare(lat, 90.0) <= 0 && Double.compare(lat, -90.0) >= 0 && Double.compare(lat, 0.0) != 0;
    }

    public static boolean isLonReasonable(final double lon) {
        Object[] args = new Object[] { lon };
        final ChangeQuickRedirect changeQuickRedirect = NaviPosUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "cebcd5e4e846690ba3ed46b2648fc099", 4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "cebcd5e4e846690ba3ed46b2648fc099");
        }
        // Same rule as the latitude check over [-180, 180]: bounds are inclusive, exactly 0 is
        // rejected, and NaN fails the upper bound.
        return Double.compare(lon, 180.0) <= 0 && Double.compare(lon, -180.0) >= 0 && Double.compare(lon, 0.0) != 0;
    }

    // Least-squares slope of yList over xList, with x taken relative to the first x value
    public static final double slopeCalculation(final List<Double> xList, final List<Double> yList) {
        Object[] args = { xList, yList };
        final ChangeQuickRedirect changeQuickRedirect = NaviPosUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b2490b446e9811ae1ccf3bb94aa89e3d", 4611686018427387904L)) {
            return (double)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "b2490b446e9811ae1ccf3bb94aa89e3d");
        }
        // Both lists are expected to have equal length; an empty list skips the loop and the final
        // division is 0/0, giving NaN, and a single point also gives NaN.
        final int size = xList.size();
        double sumXY = 0.0;
        double sumXX = 0.0;
        double meanY = 0.0;
        double meanX = 0.0;
        // Shifting x by the first value keeps sums small for large x values such as timestamps,
        // and leaves the slope unchanged.
        for (int i = 0; i < xList.size(); ++i) {
            final double x = xList.get(i) - xList.get(0);
            final double count = size;
            Double.isNaN(count);
            meanX += x / count;
            final double y = yList.get(i);
            Double.isNaN(count);
            meanY += y / count;
            sumXX += Math.pow(x, 2.0);
            sumXY += x * yList.get(i);
        }
        final double count = size;
        Double.isNaN(count);
        // Example: x = [10, 11, 12], y = [1, 3, 5] gives shifted x 0, 1, 2, meanX 1, meanY 3,
        // sumXY 13 and sumXX 5, so the slope is (13 - 9) / (5 - 3) = 2.
        double numerator = sumXY - count * meanX * meanY;
        final double pow = Math.pow(meanX, 2.0);
        Double.isNaN(count);
        return numerator / (sumXX - count * pow);
    }

    public static final FitLineParameter lineFit(final List<Double> xList, final List<Double> yList) {
        Object[] args = new Object[] { xList, yList };
        final ChangeQuickRedirect changeQuickRedirect = NaviPosUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "f827f61a2b78f389897e3662320e1f22", 4611686018427387904L)) {
            return (FitLineParameter)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "f827f61a2b78f389897e3662320e1f22");
        }
        if (xList == null || yList == null) {
            return null;
        }
        // At least three points are required, so that two or more remain for the fit after the
        // last point is held out.
        if (xList.size() != yList.size() || xList.size() <= 2) {
            return null;
        }
        // Fit a line through all but the last point, then predict the last point and measure its deviation
        final int count = xList.size() - 1;
        double sumXX = 0.0;
        double sumXY = 0.0;
        double meanY = 0.0;
        double meanX = 0.0;
        for (int i = 0; i < xList.size() - 1; ++i) {
            final double x = xList.get(i) - xList.get(0);
            final double n = count;
            Double.isNaN(n);
            meanX += x / n;
            final double y = yList.get(i);
            Double.isNaN(n);
            meanY += y / n;
            sumXY += yList.get(i) * x;
            sumXX += Math.pow(x, 2.0);
        }
        final double n = count;
        Double.isNaN(n);
        double numerator = sumXY - n * meanX * meanY;
        final double pow = Math.pow(meanX, 2.0);
        Double.isNaN(n);
        final double slope = numerator / (sumXX - n * pow);
        // The intercept is expressed in shifted x, so predictions must use x minus the first x, as
        // lastX does below.
        final double intercept = meanY - meanX * slope;
        final double lastX = xList.get(count) - xList.get(0);
        // Example: x = [0, 1, 2, 3], y = [1, 3, 5, 8] fits slope 2 and intercept 1 on the first
        // three points, predicts 7 at x 3, and leaves a residual of 1.
        final double residual = yList.get(count) - (slope * lastX + intercept);
        // Arguments are the predicted last y, slope, intercept, a fixed 0.0 and the absolute
        // residual of the held-out point.
        return new FitLineParameter(slope * lastX + intercept, slope, intercept, 0.0, Math.abs(residual));
    }

    public static final double calAziOfPoints(final LocationInfo locationInfo, final LocationInfo locationInfo2) {
        Object[] args = { locationInfo, locationInfo2 };
        final ChangeQuickRedirect changeQuickRedirect = NaviPosUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "a6c8140c2811574d7b6fcbef0bfae8e3", 4611686018427387904L)) {
            return (double)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "a6c8140c2811574d7b6fcbef0bfae8e3");
        }
        // The cosine of the first point's latitude scales the longitude difference, so an
        // east-west degree counts for less away from the equator.
        final double cos = Math.cos(Math.toRadians(locationInfo.getLat()));
        double azimuth = 0.0;
        // Near the poles the longitude difference is meaningless
        if (cos <= 1.0E-7 && cos >= -1.0E-7) {
            return regulateAzi(0.0);
        }
        // With equal longitudes, a larger second latitude gives 0, a smaller one 180, and
        // identical points 0.
        if (locationInfo2.getLon().compareTo(locationInfo.getLon()) == 0) {
            final int compareTo = locationInfo2.getLat().compareTo(locationInfo.getLat());
            if (compareTo != 0) {
                if (compareTo == 1) {
                    azimuth = 0.0;
                }
                else {
                    azimuth = 180.0;
                }
            }
        }
        else {
            // atan2(east, north) measures clockwise from north: a point due east gives 90, and due
            // west gives -90, which regulateAzi turns into 270.
            azimuth = Math.toDegrees(Math.atan2((locationInfo2.getLon() - locationInfo.getLon()) * cos, locationInfo2.getLat() - locationInfo.getLat()));
        }
        return regulateAzi(azimuth);
    }

    public static final double calAziDiff(final double azi1, final double azi2) {
        Object[] args = { azi1, azi2 };
        final ChangeQuickRedirect changeQuickRedirect = NaviPosUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "704b52cbda48b339b8ea4a265be5fc70", 4611686018427387904L)) {
            return (double)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "704b52cbda48b339b8ea4a265be5fc70");
        }
        final double diff = azi1 - azi2;
        double result;
        // Wrap the difference into [-180, 180]
        if (Math.abs(diff) > 180.0) {
            // Example: 350 minus 10 is 340, which wraps to -20; 10 minus 350 is -340, which wraps
            // to 20. A difference of exactly 180 is kept as 180.
            result = diff - Math.signum(diff) * 360.0;
        }
        else {
            result = diff;
        }
        return result;
    }

    // Normalizes an azimuth into [0, 360)
    public static final double regulateAzi(final Double azimuth) {
        Object[] args = { azimuth };
        final ChangeQuickRedirect changeQuickRedirect = NaviPosUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "eb606347780f264e5239ade7c62fcc07", 4611686018427387904L)) {
            return (double)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "eb606347780f264e5239ade7c62fcc07");
        }
        if (azimuth == Double.NaN) {
            return Double.NaN;
        }
        Double result = azimuth;
        // Each pass moves the value 360 toward the range: -30 becomes 330, and 725 becomes 365 and
        // then 5.
        while (result < 0.0 || result >= 360.0) {
            result -= Math.signum(result) * 360.0;
        }
        return result;
    }

    public static final NoMovePointFeature getNoMoveFeature(final List<LocationInfo> list) {
        Object[] args = { list };
        final ChangeQuickRedirect changeQuickRedirect = NaviPosUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "80c0b53a37b8d85f27830ab164d4b10f", 4611686018427387904L)) {
            return (NoMovePointFeature)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "80c0b53a37b8d85f27830ab164d4b10f");
        }
        double centerLon = 0.0;
        double centerLat = 0.0;
        // The centroid is the plain mean of the latitudes and longitudes, accumulated as each
        // value divided by the count.
        for (int i = 0; i < list.size(); ++i) {
            final double lat = list.get(i).getLat();
            final double latCount = list.size();
            Double.isNaN(latCount);
            centerLat += lat / latCount;
            final double lon = list.get(i).getLon();
            final double lonCount = list.size();
            Double.isNaN(lonCount);
            centerLon += lon / lonCount;
        }
        final List<Double> distances = new ArrayList<Double>();
        for (int j = 0; j < list.size(); ++j) {
            // Measures how far each point lies from the centroid, using CoordinateUtil's distance
            // between two latitude and longitude pairs.
            distances.add(CoordinateUtil.getDistance(list.get(j).getLat(), list.get(j).getLon(), centerLat, centerLon));
        }
        // After the ascending sort the last entry is the largest distance; an empty list makes
        // that lookup throw IndexOutOfBoundsException.
        Collections.sort(distances);
        // The radius is the largest distance from the center
        return new NoMovePointFeature(centerLat, centerLon, list.size(), distances.get(distances.size() - 1));
    }

    public static final double centerR(final List<LocationInfo> list) {
        Object[] args = { list };
        final ChangeQuickRedirect changeQuickRedirect = NaviPosUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4260e4ac1011103e8a7665a9f9449b0c", 4611686018427387904L)) {
            return (double)PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4260e4ac1011103e8a7665a9f9449b0c");
        }
        final List<Double> distances = new ArrayList<Double>();
        double centerLon = 0.0;
        double centerLat = 0.0;
        for (int i = 0; i < list.size(); ++i) {
            // Each entry must already carry a NoMovePointFeature, as the getter's result is
            // dereferenced directly.
            final double noMovePointCenterLat = list.get(i).getNoMovePointFeature().getNoMovePointCenterLat();
            final double latCount = list.size();
            Double.isNaN(latCount);
            centerLat += noMovePointCenterLat / latCount;
            final double noMovePointCenterLon = list.get(i).getNoMovePointFeature().getNoMovePointCenterLon();
            final double lonCount = list.size();
            Double.isNaN(lonCount);
            centerLon += noMovePointCenterLon / lonCount;
        }
        for (int j = 0; j < list.size(); ++j) {
            distances.add(CoordinateUtil.getDistance(list.get(j).getNoMovePointFeature().getNoMovePointCenterLat(), list.get(j).getNoMovePointFeature().getNoMovePointCenterLon(), centerLat, centerLon));
        }
        Collections.sort(distances);
        // Returns the greatest distance from any feature center to the mean of all the centers,
        // which measures how widely the clusters are spread.
        return distances.get(distances.size() - 1);
    }
}
