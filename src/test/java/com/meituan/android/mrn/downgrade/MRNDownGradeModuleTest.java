/*
 * Tests how MRNDownGradeModule.checkDowngrade maps a page to a target, using rules read from the
 * mrn_dg entry of the horn_config preferences. An answer is an empty array when nothing applies;
 * otherwise it holds three items: the target's base URI, a map of parameters, and whether the move
 * counts as a downgrade. setUp gives the React context a bare CatalystInstance, stores RULES and
 * registers the config. tearDown clears the rules so no test sees another test's rules.
 */
package com.meituan.android.mrn.downgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MRNDownGradeModuleTest {

    /**
     * Two rules. The order page goes to a web target whose url is percent-encoded and which
     * carries from=rn, with the page's orderId mapped to id. The home page goes back to itself
     * with v=2 added.
     */
    private static final String RULES = "["
            + "{\"activity\":{\"src\":\"app://www.host/mrn?mrn_biz=errand&mrn_entry=order\","
            + "\"target\":\"app://www.host/web?url=https%3A%2F%2Fh5.example%2Forder&from=rn\"},"
            + "\"params\":{\"orderId\":\"id\"}},"
            + "{\"activity\":{\"src\":\"app://www.host/mrn?mrn_biz=errand&mrn_entry=home\","
            + "\"target\":\"app://www.host/mrn?mrn_biz=errand&mrn_entry=home&v=2\"}}]";

    /**
     * Fixed answers for ci and channel, passed to each register call.
     */
    private static final MRNDownGradeConfig.ConfigsParms PARAMS = new MRNDownGradeConfig.ConfigsParms() {
        @Override
        public String getCi() {
            return "1";
        }

        @Override
        public String getChannel() {
            return "test";
        }
    };

    private ReactApplicationContext context;
    private MRNDownGradeModule module;

    private static void putConfig(String text) {
        RuntimeEnvironment.getApplication().getSharedPreferences("horn_config", Context.MODE_PRIVATE)
                .edit().putString("mrn_dg", text).commit();
    }

    @Before
    public void setUp() {
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // A context with an instance attached; a context without one is tested in
        // pageWithoutRuleOrEngineGetsEmptyAnswer.
        context.initializeWithInstance(new CatalystInstance() {
        });
        module = new MRNDownGradeModule(context);
        // The rules arrive as the "mrn_dg" config that the config service holds.
        putConfig(RULES);
        // register reads the stored text, so it has to come after putConfig.
        MRNDownGradeConfig.register(context, PARAMS);
    }

    @After
    public void tearDown() {
        MRNDownGradeConfig.setConfigs((List<ConfigData>) null);
    }

    private static WritableMap page(String entry) {
        WritableMap page = Arguments.createMap();
        page.putString("mrn_biz", "errand");
        page.putString("mrn_entry", entry);
        // orderId is the double 3, and the expected url shows it written as 3, not 3.0.
        page.putDouble("orderId", 3);
        return page;
    }

    @Test
    public void matchingPageIsSentToTheWebTargetWithItsParameters() {
        WritableArray result = module.checkDowngrade("app://www.host/mrn", page("order"));

        // The url gets the page's mrn_biz and mrn_entry plus orderId renamed to id, giving
        // .../order?mrn_biz=errand&mrn_entry=order&id=3. The target's own from=rn goes into qs,
        // and true marks a move to a different page.
        assertEquals(3, result.size());
        assertEquals("app://www.host/web", result.getString(0));
        ReadableMap params = result.getMap(1);
        assertEquals("https://h5.example/order?mrn_biz=errand&mrn_entry=order&id=3", params.getString("url"));
        assertEquals("rn", params.getMap("qs").getString("from"));
        assertTrue(result.getBoolean(2));
    }

    @Test
    public void samePageTargetKeepsItsOwnParametersAndIsNoDowngrade() {
        WritableArray result = module.checkDowngrade("app://www.host/mrn", page("home"));

        ReadableMap params = result.getMap(1);
        // For a target on the same page the parameters merge: v=2 comes from the target, and
        // mrn_entry and orderId come from the page, with orderId kept as a number. false means
        // this is no downgrade.
        assertEquals("2", params.getString("v"));
        assertEquals("home", params.getString("mrn_entry"));
        assertEquals(3.0, params.getDouble("orderId"), 0);
        assertFalse(result.getBoolean(2));
    }

    @Test
    public void unreadableConfigClearsTheRules() {
        // Text that is not JSON makes register drop the rules stored in setUp, so even the order
        // page gets an empty answer.
        putConfig("not json");
        MRNDownGradeConfig.register(RuntimeEnvironment.getApplication(), PARAMS);

        assertEquals(0, module.checkDowngrade("app://www.host/mrn", page("order")).size());
    }

    @Test
    public void pageWithoutRuleOrEngineGetsEmptyAnswer() {
        assertEquals(0, module.checkDowngrade("app://www.host/mrn", page("other")).size());
        // A context never given an instance yields an empty answer, even for a page that has a
        // rule.
        MRNDownGradeModule detached = new MRNDownGradeModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        assertEquals(0, detached.checkDowngrade("app://www.host/mrn", page("order")).size());
    }

    @Test
    public void pageOfTheCurrentInstanceIsMatchedByItsBundlesBizAndEntry() {
        MRNInstance instance = MRNInstanceManager.getInstance().createInstance();
        // The page carries only orderId; biz and entry come from this instance's bundle, which
        // points at the order rule.
        instance.reactContext = context;
        instance.bundle = new MRNBundle();
        instance.bundle.biz = "errand";
        instance.bundle.entry = "order";
        WritableMap page = Arguments.createMap();
        page.putDouble("orderId", 3);
        try {
            assertEquals("app://www.host/web", module.checkDowngrade("app://www.host/mrn", page).getString(0));
        } finally {
            // Destroyed in finally so the instance does not outlast this test.
            instance.destroy();
        }
    }
}
