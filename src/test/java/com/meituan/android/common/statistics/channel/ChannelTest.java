/*
 * Checks that events sent through named statistics channels land in the shared EventCache as JSON
 * with the expected fields. Setup empties the cache and initialises Statistics with a fixed
 * environment. A click on a page with a cid and an MGE event on a second channel are checked field
 * by field. An event on a page with no cid is expected to be dropped.
 */
package com.meituan.android.common.statistics.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.cache2.EventCache;
import com.meituan.android.common.statistics.entity.BusinessInfo;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Before
    public void setUp() {
        // The cache is a singleton, so it is emptied before each test to keep earlier events out
        // of the counts and indexes below.
        EventCache.getInstance().clear();
        Statistics.init(RuntimeEnvironment.getApplication(), new Env());
    }

    @Test
    public void eventsTakeThePageCidAndCarryTheEnvironment() throws Exception {
        Statistics.a(Collections.singletonMap("cityid", "110"));
        // After this call, the click sent for page-1 is expected to carry cid c_page.
        Statistics.e("page-1", "c_page");
        Map<String, Object> labels = new HashMap<>();
        labels.put("k", "v");

        // The click gives no cid of its own; the checks below expect category banma, bid b_btn and
        // the page's cid c_page.
        Statistics.getChannel("banma").sendSilent("page-1", "b_btn", labels, null);

        EventInfo info = new EventInfo();
        info.eventName = EventName.MGE;
        info.cid = "c_mge";
        info.businessInfo = new BusinessInfo();
        info.businessInfo.custom = Collections.<String, Object>singletonMap("custom", "x");
        Statistics.b("pay").logInfo(info);

        // Events come back in send order: the click at index 0, the MGE event at index 1.
        JSONArray events = EventCache.getInstance().toJsonArray();
        assertEquals(2, events.length());
        JSONObject click = events.getJSONObject(0);
        assertEquals("CLICK", click.getString("nm"));
        assertEquals("banma", click.getString("category"));
        assertEquals("b_btn", click.getString("bid"));
        assertEquals("c_page", click.getString("cid"));
        // Labels go under val_lab and the environment under env, with cityid 110 from the map
        // given above and uid 42 from the environment given at init.
        assertEquals("v", click.getJSONObject("val_lab").getString("k"));
        assertEquals("110", click.getJSONObject("env").getString("cityid"));
        assertEquals("42", click.getJSONObject("env").getString("uid"));
        JSONObject mge = events.getJSONObject(1);
        assertEquals("MGE", mge.getString("nm"));
        assertEquals("pay", mge.getString("category"));
        // For the MGE event the custom business map appears under val_val, and the category is the
        // channel name pay.
        assertEquals("x", mge.getJSONObject("val_val").getString("custom"));
    }

    @Test
    public void eventWithoutAnyCidIsDropped() {
        // unknown-page has no cid and none is given here, so nothing may reach the cache.
        Statistics.getChannel("banma").sendPage("unknown-page", null, null);

        assertFalse(EventCache.getInstance().hasEntries());
    }

    /**
     * Fixed environment passed to Statistics.init; several methods answer null.
     */
    private static final class Env implements IEnvironment {
        public String l() { return "app"; }
        public String m() { return "source"; }
        public String n() { return null; }
        public String o() { return null; }
        public String p() { return null; }
        public String q() { return "1"; }
        public String r() { return "42"; }
        public String s() { return null; }
        public int t() { return 72; }
        public String u() { return null; }
        public String v() { return null; }
    }
}
