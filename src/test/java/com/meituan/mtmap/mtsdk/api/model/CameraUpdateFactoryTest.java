/*
 * Robolectric tests of the camera updates that CameraUpdateFactory builds. Each update is resolved
 * against FakeMap, which acts as both the map and its projection. FakeMap has a fixed camera and a
 * 1000 by 800 screen, and it records the padding passed for bounds. The tests check zooming in,
 * padding for bounds fitted into a pixel box, scrolling by pixels, and that null input gives no
 * update.
 */
package com.meituan.mtmap.mtsdk.api.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;

import com.meituan.mtmap.mtsdk.core.interfaces.IMap;
import com.meituan.mtmap.mtsdk.core.interfaces.IProjection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraUpdateFactoryTest {

    /** A 1000 x 800 map whose camera looks at (39.9, 116.4) at zoom 12. */
    private static class FakeMap implements IMap, IProjection {
        final CameraPosition camera = new CameraPosition(new LatLng(39.9, 116.4), 12f, 0f, 30f);
        /**
         * Keeps the last padding passed to getCameraForLatLngBounds, so the tests can read it.
         */
        int[] boundsPadding;

        @Override
        public CameraPosition getCameraPosition() {
            return camera;
        }

        @Override
        public IProjection getProjection() {
            return this;
        }

        @Override
        public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
            boundsPadding = padding;
            // The returned position is not checked; only the recorded padding matters.
            return new CameraPosition(bounds.southwest, 10f, 0f, 0f);
        }

        @Override
        public LatLng fromScreenLocation(PointF pointF) {
            // Returns the pixel as LatLng(y, x), so a screen point can be read straight off a
            // target.
            return new LatLng(pointF.y, pointF.x);
        }

        @Override
        public float getWidth() {
            return 1000f;
        }

        @Override
        public float getHeight() {
            return 800f;
        }
    }

    @Test
    public void zoomInKeepsTargetAndBearingOneLevelCloser() {
        FakeMap map = new FakeMap();
        CameraPosition next = CameraUpdateFactory.zoomIn().getCameraUpdateMessage().getCameraPosition(map);
        // Zoom goes from the camera's 12 to 13, and the target and bearing of 30 are kept.
        assertEquals(13f, next.zoom, 0f);
        assertEquals(map.camera.target, next.target);
        assertEquals(30f, next.bearing, 0f);
    }

    @Test
    public void boundsInAPixelBoxAddTheBoxOffsetsToThePadding() {
        FakeMap map = new FakeMap();
        LatLngBounds bounds = new LatLngBounds(new LatLng(39.8, 116.3), new LatLng(40.0, 116.5));
        CameraUpdateFactory.newLatLngBounds(bounds, 600, 400, 10).getCameraUpdateMessage().getCameraPosition(map);
        // On the 1000 by 800 map, a 600 by 400 box leaves (1000 − 600) / 2 = 200 and (800 − 400) /
        // 2 = 200 on each side; adding the padding of 10 gives 210 all round.
        assertArrayEquals(new int[]{210, 210, 210, 210}, map.boundsPadding);

        // A box as large as the map falls back to the plain padding.
        CameraUpdateFactory.newLatLngBounds(bounds, 1000, 400, 10).getCameraUpdateMessage().getCameraPosition(map);
        assertArrayEquals(new int[]{10, 10, 10, 10}, map.boundsPadding);
    }

    @Test
    public void scrollByMovesTheCentreByThePixels() {
        CameraPosition next = CameraUpdateFactory.scrollBy(100f, -50f).getCameraUpdateMessage().getCameraPosition(new FakeMap());
        // The screen centre (500, 400) moved by (100, −50) is (600, 350), which FakeMap turns into
        // LatLng(350, 600).
        assertEquals(new LatLng(350, 600), next.target);
        assertEquals(12f, next.zoom, 0f);
    }

    @Test
    public void missingPositionGivesNoUpdate() {
        // Both factory methods return null for a null argument instead of building an update.
        assertNull(CameraUpdateFactory.newCameraPosition(null));
        assertNull(CameraUpdateFactory.newLatLng(null));
    }
}
