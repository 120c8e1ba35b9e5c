/*
 * Checks that the message settings screen shows push switch states fetched from a local API server
 * and that tapping a switch changes that state on the server. Each test gets its own server,
 * started in setUp and stopped in tearDown.
 */
package com.meituan.banma.paotui.settings;

import static org.junit.Assert.assertEquals;


import com.meituan.banma.paotui.net.LocalApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import apiserver.ApiServer;
import apiserver.PushSwitchApi;

@RunWith(RobolectricTestRunner.class)
public class MessageSettingActivityTest {
    ApiServer server;
    PushSwitchApi switches;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
        switches = PushSwitchApi.register(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }


    @Test
    public void switchesShowTheServersStateAndATapTurnsOneThere() throws Exception {
        // Only switch 20 is set; the assertions pair it with the fetch-order item and switch 10
        // with the rush-order item.
        switches.set(20, 0);
        MessageSettingActivity activity = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        // The fetch finishes after setup(), so the test waits for the item state instead of
        // asserting at once.
        LocalApi.waitFor(() -> activity.mBinding.fetchOrderItem.status == 0);
        // Switch 10 was never set, and the item shows 1.
        assertEquals(1, activity.mBinding.rushOrderItem.status);

        activity.mBinding.rushOrderItem.switchView.performClick();
        // The tap's request also completes later, so the test waits for the server-side value
        // before checking the item.
        LocalApi.waitFor(() -> switches.get(10) == 0);
        assertEquals(0, activity.mBinding.rushOrderItem.status);
    }
}
