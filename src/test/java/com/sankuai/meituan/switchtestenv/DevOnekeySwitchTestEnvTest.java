/*
 * Checks that DevOnekeySwitchTestEnv.rewriteUrl applies forward rules written straight into the
 * "mtplatform_oneclick" CIPStorage channel after initStorage, with no reload in between. Each rule
 * has the form "prefix=>replacement".
 */
package com.sankuai.meituan.switchtestenv;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DevOnekeySwitchTestEnvTest {

    @Test
    public void forwardRulesWrittenToStorageRewriteUrlsAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        DevOnekeySwitchTestEnv.initStorage(context);

        // The "no-arrow" entry lacks the separator and must not stop the valid rules from working.
        CIPStorageCenter.instance(context, "mtplatform_oneclick", 2).setStringSet("forward_rules", new HashSet<>(Arrays.asList(
                "https://api.example/=>http://127.0.0.1:8080/",
                "https://api.example/v2/=>http://127.0.0.1:8080/two/",
                "no-arrow")));

        // Both prefixes match this URL, and the longer v2 prefix wins; since a HashSet has no
        // order, the choice cannot depend on the order of the set.
        assertEquals("http://127.0.0.1:8080/two/order", DevOnekeySwitchTestEnv.rewriteUrl(context, "https://api.example/v2/order"));
        // Only the shorter prefix matches, and the rest of the path, "v1/user", is appended after
        // its replacement.
        assertEquals("http://127.0.0.1:8080/v1/user", DevOnekeySwitchTestEnv.rewriteUrl(context, "https://api.example/v1/user"));
        // A URL that no rule matches comes back unchanged.
        assertEquals("https://other.example/a", DevOnekeySwitchTestEnv.rewriteUrl(context, "https://other.example/a"));
    }

    @Test
    public void anIdRuleKeepsTheWholeIdWhenItIsTheLastSegment() {
        Context context = RuntimeEnvironment.getApplication();
        DevOnekeySwitchTestEnv.initStorage(context);

        CIPStorageCenter.instance(context, "mtplatform_oneclick", 2).setStringSet("forward_rules", new HashSet<>(Arrays.asList(
                "https://api.example/item/{id}=>http://127.0.0.1:8080/item/{id}")));

        // The {id} placeholder takes all of "123" when it is the URL's last segment.
        assertEquals("http://127.0.0.1:8080/item/123", DevOnekeySwitchTestEnv.rewriteUrl(context, "https://api.example/item/123"));
    }
}
