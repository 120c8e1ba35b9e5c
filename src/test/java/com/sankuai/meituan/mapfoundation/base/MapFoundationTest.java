/*
 * Checks that the first initialize keeps the application behind the wrapped context it is given,
 * and that a later call with another context and monitor type leaves both the kept context and
 * DataCollector's monitor type unchanged.
 */
package com.sankuai.meituan.mapfoundation.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContextWrapper;

import com.sankuai.meituan.mapfoundation.datacollector.DataCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapFoundationTest {

    @Test
    public void firstInitializeKeepsTheApplicationContextAndLaterOnesOnlyTheMonitorType() {
        // Clears the stored context so the next call counts as the first, even if an earlier test
        // already initialized it.
        MapFoundation.context = null;
        Application app = RuntimeEnvironment.getApplication();
        MapFoundation.initialize(new ContextWrapper(app), 7, "channel");
        // getContext answers the application itself, not the wrapper that was passed in.
        assertSame(app, MapFoundation.getContext());
        assertEquals(7, DataCollector.monitorType);

        MapFoundation.initialize(new ContextWrapper(new Application()), -1000, "other");
        assertSame(app, MapFoundation.getContext());
        assertEquals(7, DataCollector.monitorType);
    }
}
