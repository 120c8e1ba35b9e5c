/*
 * Checks that a single LocateTencent request stays silent while the device has no location. Once
 * LocateManager starts the request and the device has a location, the fix is delivered through
 * updateListener.
 */
package com.meituan.banma.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.banma.locate.bean.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LocateTencentTest {

    @Test
    public void singleRequestDeliversTheDeviceFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fine-location permission is granted before the locator is created and started.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocateTencent locate = new LocateTencent(app, null);
        final AtomicReference<LocationInfo> got = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        // The listener stores the delivered info and opens the latch, so the test thread can wait
        // for delivery with a timeout.
        locate.updateListener = info -> {
            got.set(info);
            latch.countDown();
        };

        locate.start();
        // With no last known fix, start() alone delivers nothing within 300 ms; await returning
        // false is the expected outcome.
        assertFalse("no fix is known yet", latch.await(300, TimeUnit.MILLISECONDS));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Robolectric's location manager now reports this fix as the last known GPS location.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The business type is set before startLocate is called.
        LocateManager.getInstance().setBizType("paotui");
        LocateManager.getInstance().startLocate(locate);

        // Allows up to 5 s for the listener to run.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        LocationInfo info = got.get();
        assertNotNull(info);
        // Doubles are compared with a 1e-9 tolerance.
        assertEquals(39.9, info.getLatitude(), 1e-9);
        assertEquals(116.4, info.getLongitude(), 1e-9);
        // The delivered info is tagged as coming from this locator and from GPS, is marked as a
        // one-shot location, and carries the locator's success text as its address.
        assertEquals("tencent", info.getLocationFrom());
        assertEquals("定位成功", info.getAddress());
        assertTrue(info.fromGps());
        assertTrue(info.isOnceLocation);
    }
}
