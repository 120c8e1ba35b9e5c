package com.dianping.titans.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZeusGaWrapperTest {

    @After
    public void tearDown() {
        ZeusGaWrapper.setHelper(null);
    }

    @Test
    public void rewritesWebSchemesToTitansxAndLeavesOthers() {
        assertEquals("titansx://h5.example.com/a?b=1", ZeusGaWrapper.toTitansxUrl("HTTPS://h5.example.com/a?b=1"));
        assertEquals("titansx://h5.example.com/a", ZeusGaWrapper.toTitansxUrl("//h5.example.com/a"));
        assertEquals("file:///sdcard/a.html", ZeusGaWrapper.toTitansxUrl("file:///sdcard/a.html"));
        assertEquals(8, ZeusGaWrapper.getProtocolType("https://a.com"));
        assertEquals(0, ZeusGaWrapper.getProtocolType("http://a.com"));
    }

    @Test
    public void reportsEventsOnlyThroughASetHelper() {
        final StringBuilder seen = new StringBuilder();
        // This event is reported before any helper is set and never reaches the helper set below,
        // so seen ends up holding only the later event.
        ZeusGaWrapper.reportEvent(1L, "dropped", 0, 0, 0, 0, 0, 0);
        ZeusGaWrapper.setHelper(new ZeusGaWrapper.IZeusGaHelper() {
            @Override
            public void reportEvent(long merchantId, String action, int index, int count, int page, int timestamp, int restTime, int buildId) {
                seen.append(merchantId).append(action).append(index);
            }
        });
        ZeusGaWrapper.reportEvent(7L, "view", 2, 0, 0, 0, 0, 0);
        assertEquals("7view2", seen.toString());
    }
}
