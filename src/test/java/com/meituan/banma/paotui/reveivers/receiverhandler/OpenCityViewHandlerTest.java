/*
 * Checks that one open-city-view broadcast makes the handler post exactly one
 * OpenCityListViewEvent on the app's Otto bus. The test class itself subscribes and counts the
 * deliveries.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.paotui.bus.event.LocationEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenCityViewHandlerTest {
    /**
     * Number of OpenCityListViewEvent deliveries seen by onOpenCityList.
     */
    int opened;

    @Subscribe
    public void onOpenCityList(LocationEvent.OpenCityListViewEvent event) {
        opened++;
    }

    @Test
    public void openCityViewBroadcastAsksTheAppToOpenTheCityList() {
        BusProvider.getInstance().register(this);
        try {
            new OpenCityViewHandler().handle(RuntimeEnvironment.getApplication(), new Intent("paotuib:open_city_view"));
            // Lets any work the handler posted to the main looper run before counting.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, opened);
        } finally {
            // In finally so a failed assertion doesn't leave the test registered on the shared
            // bus.
            BusProvider.getInstance().unregister(this);
        }
    }
}
