// Stand-in for the Tencent map SDK's CameraUpdateFactory: a() zoom in, b() zoom out, a(z) zoom to,
// b(d) zoom by, a(d, focus) zoom by at a point, a(x, y) scroll by pixels, a(position), a(target),
// a(target, zoom), a(bounds, padding), a(bounds, left, right, top, bottom).
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static CameraUpdate zoomBy(final float amount) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, TencentMap map) {
                return new CameraPosition(c.a, c.b + amount, c.c, c.d);
            }
        };
    }

    public static CameraUpdate a() {
        return zoomBy(1);
    }

    public static CameraUpdate b() {
        return zoomBy(-1);
    }

    public static CameraUpdate b(float amount) {
        return zoomBy(amount);
    }

    /**
     * The focus point is ignored and only the zoom changes, whereas the SDK zooms about that point
     * and keeps it fixed on screen.
     */
    public static CameraUpdate a(float amount, Point focus) {
        return zoomBy(amount);
    }

    public static CameraUpdate a(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, TencentMap map) {
                return new CameraPosition(c.a, zoom, c.c, c.d);
            }
        };
    }

    public static CameraUpdate a(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, TencentMap map) {
                Projection p = map.o();
                Point center = p.a(c.a);
                return new CameraPosition(p.a(new Point(Math.round(center.x + xPixel), Math.round(center.y + yPixel))), c.b, c.c, c.d);
            }
        };
    }

    public static CameraUpdate a(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, TencentMap map) {
                return position;
            }
        };
    }

    public static CameraUpdate a(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, TencentMap map) {
                return new CameraPosition(target, c.b, c.c, c.d);
            }
        };
    }

    public static CameraUpdate a(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, TencentMap map) {
                return new CameraPosition(target, zoom, c.c, c.d);
            }
        };
    }

    public static CameraUpdate a(LatLngBounds bounds, int padding) {
        return a(bounds, padding, padding, padding, padding);
    }

    /** Centres the bounds and picks the largest zoom at which they fit inside the padded view. */
    public static CameraUpdate a(final LatLngBounds bounds, final int left, final int right, final int top, final int bottom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition c, TencentMap map) {
                double x1 = Projection.worldX(bounds.b.b, 0), x2 = Projection.worldX(bounds.a.b, 0);
                double y1 = Projection.worldY(bounds.a.a, 0), y2 = Projection.worldY(bounds.b.a, 0);
                LatLng center = Projection.fromWorld((x1 + x2) / 2, (y1 + y2) / 2, 0);
                float zoom = c.b;
                int w = map.width() - left - right, h = map.height() - top - bottom;
                if (w > 0 && h > 0) {
                    double scale = Math.min(w / Math.max(x2 - x1, 1e-9), h / Math.max(y2 - y1, 1e-9));
                    zoom = (float) (Math.log(scale) / Math.log(2));
                }
                return new CameraPosition(center, zoom, c.c, c.d);
            }
        };
    }
}
