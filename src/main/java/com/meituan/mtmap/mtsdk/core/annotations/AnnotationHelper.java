/*
 * Turns LatLng lists into render geojson features (a single line or a line split into colored
 * segments, a closed polygon, points) and does planar geometry through the shared PROJECTION.
 * getRotatedCorners and createCirclePoints project LatLngs to planar points, work on those points,
 * and project the results back. createBoundsAround works in degrees directly. Every method is
 * static, and positions are built longitude first.
 */
package com.meituan.mtmap.mtsdk.core.annotations;

import android.annotation.SuppressLint;
import android.renderscript.Matrix4f;

import com.google.gson.JsonObject;
import com.meituan.mtmap.mtsdk.api.SphericalMercatorProjection;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.LatLngBounds;
import com.meituan.mtmap.rendersdk.common.models.Position;
import com.meituan.mtmap.rendersdk.geojson.Feature;
import com.meituan.mtmap.rendersdk.geojson.FeatureCollection;
import com.meituan.mtmap.rendersdk.geojson.LineString;
import com.meituan.mtmap.rendersdk.geojson.Point;
import com.meituan.mtmap.rendersdk.geojson.Polygon;

import java.util.ArrayList;
import java.util.List;

public final class AnnotationHelper {

    /**
     * The static block fills this list with two 1.0 entries. It is public and mutable, so every
     * caller shares and can change this one list.
     */
    public static final List<Float> unitScales = new ArrayList<>();

    static {
        unitScales.add(1.0f);
        unitScales.add(1.0f);
    }

    /**
     * getRotatedCorners and createCirclePoints use this one projection for every LatLng-to-point
     * conversion and back again.
     */
    public static final SphericalMercatorProjection PROJECTION = new SphericalMercatorProjection(6378000);

    public static FeatureCollection toLineCollection(final List<LatLng> latLngs) {
        // Gives one LineString feature without properties, or null when there are fewer than two
        // points.
        return toSegmentedLine(latLngs, null, null);
    }

    @SuppressLint("DefaultLocale")
    public static FeatureCollection toSegmentedLine(final List<LatLng> latLngs, final List<List<LatLng>> subLines, final String idKey) {
        int num = latLngs.size();
        // A line needs at least two vertices. latLngs itself must not be null, since size() is
        // called on it first.
        if (num < 2) {
            return null;
        }

        List<Position> positions = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            LatLng latLng = latLngs.get(i);
            Position position = Position.fromCoordinates(latLng.longitude, latLng.latitude);
            positions.add(position);
        }
        if (subLines == null) {
            return FeatureCollection.fromFeatures(new Feature[]{
                    Feature.fromGeometry(LineString.fromCoordinates(positions))
            });
        } else {
            // subLines are used only for their sizes. Consecutive segments share an end vertex:
            // with 5 positions and sub-line sizes 3 and 3, the first segment covers indices 0..2
            // and the second covers 2..4.
            List<Feature> features = new ArrayList<>();
            int currentIdx = 0;
            for (int i = 0; i < subLines.size(); i++) {
                JsonObject property = new JsonObject();
                // The value is the midpoint of segment i's share of [0,1]. With 4 segments it
                // gives 0.125, 0.375, 0.625 and 0.875.
                property.addProperty("segment-color", (i + 0.5) / subLines.size());
                int currentEndIdx = currentIdx + subLines.get(i).size() - 1;
                if (positions.size() >= currentEndIdx + 1) {
                    List<Position> subPositions = positions.subList(currentIdx, currentEndIdx + 1);
                    features.add(Feature.fromGeometry(LineString.fromCoordinates(subPositions), property, idKey));
                } else {
                    // The sub-line sizes ask for more points than exist, so this segment is cut
                    // off at the last position.
                    List<Position> subPositions = positions.subList(currentIdx, positions.size());
                    features.add(Feature.fromGeometry(LineString.fromCoordinates(subPositions), property, idKey));
                }
                // The next segment starts on this segment's last vertex so the pieces join. The
                // start is clamped to the last index, so any later segment becomes subList(last,
                // size), a single position.
                currentIdx = Math.min(currentEndIdx, positions.size() - 1);
            }
            return FeatureCollection.fromFeatures(features);
        }
    }

    public static Feature toPolygonFeature(final List<LatLng> latLngs) {
        int num = latLngs.size();
        if (num < 3) {
            return null;
        }

        // One outer ring with num+1 slots, so the first vertex can be repeated at the end to close
        // the ring as GeoJSON polygons require.
        double[][][] coordinates = new double[1][num + 1][2];
        for (int i = 0; i < num; i++) {
            LatLng latLng = latLngs.get(i);
            coordinates[0][i][0] = latLng.longitude;
            coordinates[0][i][1] = latLng.latitude;
        }

        coordinates[0][num][0] = latLngs.get(0).longitude;
        coordinates[0][num][1] = latLngs.get(0).latitude;

        return Feature.fromGeometry(Polygon.fromCoordinates(coordinates));
    }

    public static FeatureCollection toFeatureCollection(final List<Feature> features) {
        // Null or empty input gives null, not an empty collection.
        if (features == null || features.size() == 0) {
            return null;
        }
        return FeatureCollection.fromFeatures(features);
    }

    public static Feature toPointFeature(final LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return Feature.fromGeometry(Point.fromCoordinates(Position.fromCoordinates(
                latLng.longitude, latLng.latitude)));
    }

    //由LatLng转换成mapbox坐标点
    public static List<Position> toPositions(List<LatLng> latLngs) {
        // Returns an empty list, never null, for null or empty input. Otherwise the first point is
        // appended again, so n inputs give n+1 positions.
        List<Position> positions = new ArrayList<>(32);
        if (latLngs == null || latLngs.size() == 0) {
            return positions;
        }
        for (LatLng latLng : latLngs) {
            positions.add(Position.fromCoordinates(latLng.longitude, latLng.latitude));
        }
        //make sure closed
        positions.add(Position.fromCoordinates(latLngs.get(0).longitude, latLngs.get(0).latitude));
        return positions;
    }

    /**
     * Builds T(pivot)·R·S·T(-pivot): the point is moved so the pivot is at the origin, scaled,
     * rotated about the z axis, then moved back. Multiplying by p's translation matrix puts the
     * transformed point in the translation column, which is read at indices 12 and 13 of the
     * column-major array.
     */
    private static com.meituan.mtmap.mtsdk.api.Point transformPoint(com.meituan.mtmap.mtsdk.api.Point p, float rotation, float xScale, float yScale,
                                    com.meituan.mtmap.mtsdk.api.Point aPoint) {
        Matrix4f originalMat = new Matrix4f();
        originalMat.translate((float)aPoint.x, (float)aPoint.y, 0);

        Matrix4f invertOriginalMat = new Matrix4f();
        invertOriginalMat.translate(-(float)aPoint.x, -(float)aPoint.y, 0);

        Matrix4f rotationMat = new Matrix4f();
        rotationMat.rotate(rotation, 0, 0, 1f);

        Matrix4f scaleMat = new Matrix4f();
        scaleMat.scale(xScale, yScale, 1f);

        Matrix4f totalMat = new Matrix4f();
        totalMat.loadMultiply(originalMat, rotationMat);
        totalMat.loadMultiply(totalMat, scaleMat);
        totalMat.loadMultiply(totalMat, invertOriginalMat);

        Matrix4f pointMat = new Matrix4f();
        pointMat.translate((float)p.x, (float)p.y, 0);

        Matrix4f resultMat = new Matrix4f();
        resultMat.loadMultiply(totalMat, pointMat);

        float[] result = resultMat.getArray();
        float x = result[3 * 4 + 0];
        float y = result[3 * 4 + 1];
        return new com.meituan.mtmap.mtsdk.api.Point(x, y);
    }

    /**
     * Corners come back in the order top-left, top-right, bottom-right, bottom-left. ry and rx are
     * fractions of the latitude and longitude span, measured from the southwest corner, so 0.5,
     * 0.5 pivots on the center and 0, 0 on the southwest corner. Only rotation is applied; both
     * scales are 1.
     */
    public static LatLng[] getRotatedCorners(LatLngBounds bounds, float rotation, float ry, float rx) {
        com.meituan.mtmap.mtsdk.api.Point[] corners = new com.meituan.mtmap.mtsdk.api.Point[4];

        final int TOP_LEFT = 0;
        final int TOP_RIGHT = 1;
        final int BOTTOM_RIGHT = 2;
        final int BOTTOM_LEFT = 3;

        corners[TOP_LEFT] = PROJECTION.toPoint(new LatLng(bounds.northeast.latitude, bounds.southwest.longitude));
        corners[TOP_RIGHT] = PROJECTION.toPoint(new LatLng(bounds.northeast.latitude, bounds.northeast.longitude));
        corners[BOTTOM_RIGHT] = PROJECTION.toPoint(new LatLng(bounds.southwest.latitude, bounds.northeast.longitude));
        corners[BOTTOM_LEFT] = PROJECTION.toPoint(new LatLng(bounds.southwest.latitude, bounds.southwest.longitude));

        // The pivot is interpolated in degrees and only then projected.
        LatLng pivotLatLng = new LatLng(bounds.southwest.latitude + ry * (bounds.northeast.latitude - bounds.southwest.latitude),
                bounds.southwest.longitude + rx * (bounds.northeast.longitude - bounds.southwest.longitude));
        com.meituan.mtmap.mtsdk.api.Point pivot = PROJECTION.toPoint(pivotLatLng);
        LatLng[] ret = new LatLng[4];
        for (int i = 0; i < 4; i++) {
            LatLng corner = PROJECTION.toLatLng(transformPoint(corners[i], rotation, 1, 1, pivot));
            ret[i] = corner;
        }
        return ret;
    }

    public static LatLngBounds createBoundsAround(LatLng latLng, float radiusWidth, float gpuHeight) {

        double dw = radiusWidth / 2.0f;
        // Half the width is turned to degrees of longitude. It is divided by cos(latitude) because
        // meridians converge, so the value grows without bound toward the poles. Example: width
        // 2000 at latitude 60 gives 1000/(6367000·0.5) rad ≈ 0.018°.
        double lngR = dw / (6367000 * Math.cos(toRadians(latLng.latitude))) * 180.0 / Math.PI;
        double west = latLng.longitude - lngR;
        double east = latLng.longitude + lngR;
        double dh = gpuHeight / 2.0f;
        // Latitude needs no cosine factor. A height of 2000 gives 1000/6367000 rad ≈ 0.009° each
        // way.
        double latR = dh / 6367000 * 180.0 / Math.PI;
        double south = latLng.latitude - latR;
        double north = latLng.latitude + latR;
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    private static double toRadians(double deg) {
        return deg * Math.PI / 180.0;
    }

    /**
     * radius is in projected point units, not degrees. The ring is not closed, and a count of zero
     * or less gives an empty list.
     */
    public static List<LatLng> createCirclePoints(LatLng latLng, double radius, int count) {
        com.meituan.mtmap.mtsdk.api.Point c = PROJECTION.toPoint(latLng);
        List<com.meituan.mtmap.mtsdk.api.Point> prePoints = new ArrayList<>();
        // number of circle points, at most one per degree
        int n = Math.min(count, 360);
        for (int k = 0; k < n; k++) {
            // Points are evenly spaced, starting on +x and turning counterclockwise in the
            // projected plane. A count of 4 gives angles 0, 90, 180 and 270.
            double i = k * 360.0 / n;
            double x = c.x + radius * Math.cos(i * Math.PI / 180.0);
            double y = c.y + radius * Math.sin(i * Math.PI / 180.0);
            prePoints.add(new com.meituan.mtmap.mtsdk.api.Point(x, y));
        }
        List<LatLng> ret = new ArrayList<>();
        for(com.meituan.mtmap.mtsdk.api.Point p : prePoints) {
            ret.add(PROJECTION.toLatLng(p));
        }
        return ret;
    }
}
