package com.meituan.banma.paotui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.meituan.banma.paotui.init.task.LocationInitTask;
import com.meituan.banma.paotui.net.LocalApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** A location request as the start sets it up: the fix reaches the caller and is recorded for the others. */
@RunWith(RobolectricTestRunner.class)
public class LocationModelTest {

    @Test
    public void aRequestHandsTheDevicesFixToItsListenerAndRecordsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The network is set up before this task at the start; the city lookup it queues uses it.
        ApiServer server = LocalApi.start();
        new LocationInitTask().init(app);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        List<PaotuiLocationInfo> got = new ArrayList<>();
        LocationModel.getInstance().startLocate(got::add, "test");
        LocalApi.waitFor(() -> !got.isEmpty());
        // The locator keeps the context of the first start in this JVM, so the fix may be an earlier one.
        assertEquals(1, got.size());
        assertTrue(got.get(0).isValid());
        assertEquals(got.get(0).getLongitude(), LocationDataBridge.getLatestLocation().getLongitude(), 1e-9);
        server.stop();
    }

    @Test
    public void aCallerThatAsksAgainWhenItHearsGetsTheNextFixToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ApiServer server = LocalApi.start();
        new LocationInitTask().init(app);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // The first answer starts a second request, as a caller that wants a fresher fix does.
        List<PaotuiLocationInfo> again = new ArrayList<>();
        LocationModel.getInstance().startLocate(first -> LocationModel.getInstance().startLocate(again::add, "again"), "test");
        LocalApi.waitFor(() -> !again.isEmpty());
        assertEquals(1, again.size());
        assertTrue(again.get(0).isValid());
        server.stop();
    }
}
