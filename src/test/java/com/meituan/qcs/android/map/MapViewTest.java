/*
 * Exercises the map wrapper backed by the Tencent map SDK (type 2) under Robolectric. Each test
 * checks results through the inner TencentMap's overlays and the SDK objects behind each wrapper.
 * It covers adding and removing overlays, camera moves, polyline colour defaults and patterns,
 * construction failures, the my-location layer driven by a LocationSource, and the API-usage log.
 * MapView and TextureMapView are both built with type 2. Type 42 is rejected by message, and
 * TextureMapView with type 1 fails on a class that cannot be loaded.
 */
package com.meituan.qcs.android.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.location.Location;

import com.meituan.qcs.android.map.factory.CameraUpdateFactory;
import com.meituan.qcs.android.map.interfaces.LocationSource;
import com.meituan.qcs.android.map.interfaces.Marker;
import com.meituan.qcs.android.map.interfaces.Polyline;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.model.CameraPosition;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.MapCreateException;
import com.meituan.qcs.android.map.model.MarkerOptions;
import com.meituan.qcs.android.map.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    /**
     * Robolectric application context shared by every view built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tencentMapKeepsOverlaysAndCamera() {
        // Map type 2 builds the Tencent-backed map, whose SDK map is reachable through
        // getInnerMap.
        MapView view = new MapView(context, 2);
        QcsMap map = view.getMap();
        TencentMap inner = map.getInnerMap();

        Marker marker = map.addMarker(new MarkerOptions().setPosition(new LatLng(31.23, 121.47)));
        Polyline line = map.addPolyline(new PolylineOptions().addPoints(
                Arrays.asList(new LatLng(31.23, 121.47), new LatLng(31.24, 121.48))));
        assertEquals(new LatLng(31.23, 121.47), marker.getPosition());
        assertNotNull(line);
        // One marker plus one polyline gives two overlays on the inner map.
        assertEquals(2, inner.overlays.size());
        // A default line takes the single-colour path with its default colour and width.
        com.tencent.tencentmap.mapsdk.maps.model.Polyline tencentLine = line.getOriginal();
        // Expected values when PolylineOptions sets no colour or width.
        assertEquals(0xFF6EC310, tencentLine.color);
        assertEquals(32f, tencentLine.width, 0f);
        assertEquals(2, tencentLine.points.size());

        // newLatLngZoom sets target and zoom in one update, and both are read back from the map.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.24, 121.48), 16));
        CameraPosition camera = map.getCameraPosition();
        assertEquals(new LatLng(31.24, 121.48), camera.target);
        assertEquals(16f, map.getZoomLevel(), 0f);

        // Removing the marker and then clearing must leave no overlays, the line included.
        marker.remove();
        map.clear();
        assertTrue(inner.overlays.isEmpty());
    }

    @Test
    public void polylinePatternsFallBackToDefaultColours() {
        QcsMap map = new MapView(context, 2).getMap();
        // A multi-colour pattern with null colours and an empty index array should fall back to a
        // single default colour at index 0.
        PolylineOptions options = new PolylineOptions().addPoints(
                Arrays.asList(new LatLng(31.23, 121.47), new LatLng(31.24, 121.48)))
                .setPattern(new PolylineOptions.MultiColorPatten().setColorsAndIndexes(null, new int[0]));
        com.tencent.tencentmap.mapsdk.maps.model.Polyline line = map.addPolyline(options).getOriginal();
        assertArrayEquals(new int[]{0xFF6EC310}, line.options.colors);
        assertArrayEquals(new int[]{0}, line.options.colorIndexes);

        // A dotted line draws only its dot texture over a transparent line.
        line = map.addPolyline(options.setPattern(new PolylineOptions.DotLinePatten())).getOriginal();
        assertEquals(0, line.color);
        assertTrue(line.options.arrow);
        // The spacing is checked as the sum 16 + 32 = 48.
        assertEquals(16 + 32, line.options.arrowSpacing);
    }

    @Test
    public void unknownOrMissingMapTypeFailsToCreate() {
        // 42 is not a known map type, so the constructor throws with the type quoted in its
        // message.
        try {
            new MapView(context, 42);
            fail();
        } catch (MapCreateException e) {
            assertEquals("this mapType '42' is not exist", e.getMessage());
        }
        try {
            // Building type 1 fails because one of its classes cannot be loaded, which shows as
            // the exception's cause.
            new TextureMapView(context, 1);
            fail();
        } catch (MapCreateException e) {
            assertTrue(e.getCause() instanceof ClassNotFoundException);
        }
    }

    @Test
    public void myLocationFollowsTheLocationSource() {
        QcsMap map = new TextureMapView(context, 2).getMap();
        // One-element array so the anonymous LocationSource can store the listener it is handed.
        final LocationSource.OnLocationChangedListener[] listener = new LocationSource.OnLocationChangedListener[1];
        map.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener l) {
                listener[0] = l;
            }

            @Override
            public void deactivate() {
                listener[0] = null;
            }
        });
        // Enabling my-location activates the source, which is how the listener gets handed over.
        map.setMyLocationEnabled(true);
        assertNotNull(listener[0]);

        Location fix = new Location("gps");
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        fix.setAccuracy(25f);
        // Pushes a location with 25 m accuracy, for which the map should draw an accuracy circle
        // of that radius and a marker at the position.
        listener[0].onLocationChanged(fix);

        TencentMap inner = map.getInnerMap();
        com.tencent.tencentmap.mapsdk.maps.model.Circle circle = null;
        com.tencent.tencentmap.mapsdk.maps.model.Marker marker = null;
        // Picks the circle and marker out of the overlays by type; a missing one stays null and
        // the assertions below fail.
        for (Object o : inner.overlays) {
            if (o instanceof com.tencent.tencentmap.mapsdk.maps.model.Circle) {
                circle = (com.tencent.tencentmap.mapsdk.maps.model.Circle) o;
            } else if (o instanceof com.tencent.tencentmap.mapsdk.maps.model.Marker) {
                marker = (com.tencent.tencentmap.mapsdk.maps.model.Marker) o;
            }
        }
        assertEquals(25.0, circle.radius, 0.0);
        assertEquals(39.98, marker.position.a, 0.0);
        // The my-location marker needs an icon bitmap loaded.
        assertNotNull(marker.icon.bitmap);
        // The default style follows the fix with the camera.
        assertEquals(new LatLng(39.98, 116.31), map.getCameraPosition().target);

        // Disabling deactivates the source, which clears the stored listener.
        map.setMyLocationEnabled(false);
        assertFalse(listener[0] != null);
    }

    @Test
    public void addingAMarkerIsReported() {
        QcsMap map = new MapView(context, 2).getMap();
        map.addMarker(new MarkerOptions().setPosition(new LatLng(31.23, 121.47)));
        // Idles the main looper so a report posted there is logged before the check.
        ShadowLooper.idleMainLooper();
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("qcs_lbs")) {
            // Any line on the qcs_lbs tag with the API-log prefix whose JSON names addMarker sets
            // reported.
            reported |= item.msg.startsWith("[qcs_lbs_log_map_android_api]") && item.msg.contains("\"api\":\"addMarker\"");
        }
        assertTrue(reported);
    }
}
