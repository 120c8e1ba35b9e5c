/*
 * Checks that one config error queues exactly one Babel log with the location-exception type, the
 * general channel, the given code, a realtime flag and the message prefixed with [NetConfig].
 */
package com.sankuai.meituan.kernel.net.report;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportUtilTest {

    @Test
    public void configErrorWaitsInBabelWithItsCodeAndPrefixedMessage() {
        // Empties the queue first, so the single pending log counted below can only come from this
        // report.
        Babel.takePending();

        ReportUtil.reportConfigError(403, "forbidden");

        List<Log> pending = Babel.takePending();
        assertEquals(1, pending.size());
        Log log = pending.get(0);
        assertEquals("privacy_config_location_exception", log.type);
        assertEquals("babel-general", log.reportChannel);
        assertEquals(403, log.tags.get("errCode"));
        assertEquals("[NetConfig] forbidden", log.tags.get("errMsg"));
        assertEquals(true, log.tags.get("realtime"));
        // Taking the pending logs drains them, so a second take finds none left.
        assertEquals(0, Babel.takePending().size());
    }
}
