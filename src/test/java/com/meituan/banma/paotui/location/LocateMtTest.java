/*
 * Drives LocateMt's one-shot location through Robolectric's shadowed LocationManager. With fine
 * location granted and no fix yet, startOnceLocate delivers nothing. The first simulated GPS fix
 * reaches the listener as a LocationInfo. After that the loader is cleared, and a second fix is
 * not delivered.
 */
package com.meituan.banma.paotui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.meituan.banma.locate.bean.LocationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocateMtTest {

    @Test
    public void onceLocateHandsOnTheDevicesFixAndThenStops() {
        Application app = RuntimeEnvironment.getApplication();
        // The fine-location permission is granted before the request starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        List<LocationInfo> fixes = new ArrayList<>();
        // The listener appends each delivered fix to the list, so the list's size counts
        // deliveries.
        LocateMt locate = new LocateMt(app, fixes::add);

        // No fix yet: the request waits for the device's next one.
        locate.startOnceLocate("test");
        assertTrue(fixes.isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // Idling the main looper runs the location callback that the shadow posted there.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, fixes.size());
        LocationInfo info = fixes.get(0);
        // The coordinates arrive as set, to within 1e-9.
        assertEquals(39.9, info.getLatitude(), 1e-9);
        assertEquals(116.4, info.getLongitude(), 1e-9);
        // The SDK's "mars" provider is reported as gps, with the locator's name and method.
        assertEquals("gps", info.getProvider());
        assertEquals("meituan", info.getLocationFrom());
        assertEquals("gps", info.getProviderMethod());
        // A once-locate ends after its first result.
        assertNull(locate.loader);
        // A second fix after the stop checks that no listener is still registered, because the
        // count stays at 1.
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
    }
}
