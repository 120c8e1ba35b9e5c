/*
 * Checks the message settings screen against a local push-switch server: the switch states it
 * loads, how each row is drawn, and that a tap changes the setting on the server. Each test starts
 * a fresh server with the push-switch API registered and stops it afterwards. Switch 20 is set to
 * 0 and the test waits for the fetch-order row to show 0, while the rush-order row shows 1.
 * Tapping the rush-order switch then turns switch 10 to 0 on the server, and the row follows.
 */
package com.meituan.banma.paotui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;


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
        switches.set(20, 0);
        MessageSettingActivity activity = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        // The screen loads the states after setup returns, so the test waits for the fetched state
        // instead of reading it at once.
        LocalApi.waitFor(() -> activity.mBinding.fetchOrderItem.status == 0);
        assertEquals(1, activity.mBinding.rushOrderItem.status);
        // Drawn: the circle of an open switch rests at its end, a closed one's moves back; the help
        // icon shows only where the screen shows it.
        assertNotNull(activity.mBinding.fetchOrderItem.ivSwitchBg.getDrawable());
        assertTrue(activity.mBinding.fetchOrderItem.ivSwitchCircle.getTranslationX() < 0);
        assertEquals(0f, activity.mBinding.rushOrderItem.ivSwitchCircle.getTranslationX(), 0f);
        assertEquals(View.GONE, activity.mBinding.rushOrderItem.ivHelp.getVisibility());
        assertEquals(View.VISIBLE, activity.mBinding.arrangeOrderItem.ivHelp.getVisibility());

        activity.mBinding.rushOrderItem.switchView.performClick();
        // Waits on the server's value first, then checks that the row followed it.
        LocalApi.waitFor(() -> switches.get(10) == 0);
        assertEquals(0, activity.mBinding.rushOrderItem.status);
    }
}
