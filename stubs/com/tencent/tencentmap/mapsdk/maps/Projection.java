// Stand-in for the Tencent map SDK's Projection: web Mercator on 256-pixel tiles around the map's
// camera, ignoring tilt and bearing. a(latLng) to screen, a(point) to LatLng, a() the visible
// region, a(latitude) metres per pixel.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion;

public final class Projection {
    private static final double EARTH_RADIUS = 6378137.0;
    private final TencentMap map;

    Projection(TencentMap map) {
        this.map = map;
    }

    static double worldSize(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double worldX(double longitude, double zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    static double worldY(double latitude, double zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static LatLng fromWorld(double x, double y, double zoom) {
        double size = worldSize(zoom);
        double longitude = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    public Point a(LatLng latLng) {
        CameraPosition c = map.i();
        // The camera target always lands at the middle of the view, because the map's centerX and
        // centerY are never read here; in the SDK the target follows the centre set on the map.
        double x = worldX(latLng.b, c.b) - worldX(c.a.b, c.b) + map.width() / 2.0;
        double y = worldY(latLng.a, c.b) - worldY(c.a.a, c.b) + map.height() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng a(Point point) {
        CameraPosition c = map.i();
        double x = worldX(c.a.b, c.b) + point.x - map.width() / 2.0;
        double y = worldY(c.a.a, c.b) + point.y - map.height() / 2.0;
        return fromWorld(x, y, c.b);
    }

    public VisibleRegion a() {
        LatLng sw = a(new Point(0, map.height()));
        LatLng ne = a(new Point(map.width(), 0));
        return new VisibleRegion(new LatLngBounds(sw, ne));
    }

    public double a(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS / worldSize(map.i().b);
    }
}
