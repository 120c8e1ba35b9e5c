/*
 * Tests BitmapDescriptorManager's reference counting and its cache of released images, on a real
 * NativeMap. The map view is a dynamic proxy that runs posted jobs on the spot, so each effect can
 * be asserted right after the call. The tests expect that a released image leaves the native map
 * once fifty later released images push it out, or on clear. They also expect that an image
 * acquired again stays while it is in use.
 */
package com.meituan.mtmap.mtsdk.core.annotations;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.meituan.mtmap.mtsdk.api.model.BitmapDescriptor;
import com.meituan.mtmap.mtsdk.core.interfaces.IMapView;
import com.meituan.mtmap.rendersdk.NativeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class BitmapDescriptorManagerTest {

    private final NativeMap nativeMap = new NativeMap();

    /** A map view that runs posted jobs at once and hands out the native map. */
    private final IMapView mapView = (IMapView) Proxy.newProxyInstance(IMapView.class.getClassLoader(),
            new Class<?>[]{IMapView.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getNativeMap":
                        return nativeMap;
                    case "postToMainThread":
                        ((Runnable) args[1]).run();
                        return true;
                    case "isDestroyed":
                        return false;
                    default:
                        return null;
                }
            });

    private static BitmapDescriptor descriptor(String id) {
        // A 4 by 4 bitmap is enough, since hasImage checks only the id.
        return new BitmapDescriptor(id, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void releasedImagesStayUntilFiftyLaterOnesPushThemOut() {
        BitmapDescriptorManager manager = new BitmapDescriptorManager(mapView);
        BitmapDescriptor first = descriptor("first");
        manager.acquire(first);
        // Two acquires followed by two releases, so the count returns to zero.
        manager.acquire(first);
        assertTrue(nativeMap.hasImage("first"));

        manager.release(first);
        manager.release(first);
        // Still present with a zero count: a released image is kept rather than removed at once.
        assertTrue(nativeMap.hasImage("first"));

        // Fifty more images, each acquired then released; "first", released earliest, is expected
        // to be pushed out while the latest, "icon49", stays.
        for (int i = 0; i < 50; i++) {
            BitmapDescriptor other = descriptor("icon" + i);
            manager.acquire(other);
            manager.release(other);
        }
        assertFalse(nativeMap.hasImage("first"));
        assertTrue(nativeMap.hasImage("icon49"));

        // clear removes cached images too.
        manager.clear();
        assertFalse(nativeMap.hasImage("icon49"));
    }

    @Test
    public void anImageTakenAgainAfterItsReleaseIsNotPushedOutWhileInUse() {
        BitmapDescriptorManager manager = new BitmapDescriptorManager(mapView);
        BitmapDescriptor first = descriptor("first");
        manager.acquire(first);
        manager.release(first);
        // Acquired again after its release, "first" is in use, so the fifty releases that follow
        // must not push it out.
        manager.acquire(first);

        for (int i = 0; i < 50; i++) {
            BitmapDescriptor other = descriptor("icon" + i);
            manager.acquire(other);
            manager.release(other);
        }
        assertTrue(nativeMap.hasImage("first"));
    }
}
