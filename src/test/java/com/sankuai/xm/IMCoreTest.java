/*
 * Checks that IMCore.initResources records the current version code and the one from the start
 * before. The test swaps the static hooks PlatformHelperWrapper.target, which supplies the
 * version, and ConfigFileWrapper.config, which stores it, for dynamic proxies backed by a map.
 * tearDown clears both hooks so no other test sees them.
 */
package com.sankuai.xm;

import static org.junit.Assert.assertEquals;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.extend.ILocalConfig;
import com.sankuai.xm.extend.IPlatformHelper;
import com.sankuai.xm.extendwrapper.ConfigFileWrapper;
import com.sankuai.xm.extendwrapper.PlatformHelperWrapper;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** The IM core's start records the app's version of this start and of the one before. */
public class IMCoreTest {

    @After
    public void tearDown() {
        // Both hooks are static, so leaving them set would leak these proxies into later tests.
        PlatformHelperWrapper.target = null;
        ConfigFileWrapper.config = null;
    }

    @Test
    public void anUpgradeKeepsTheOldVersionAsThePreviousOne() {
        final Map<String, Integer> stored = new HashMap<>();
        // getInt returns the stored value or the default passed as args[1]; every other call is
        // taken as a put of a String key and an Integer value.
        ConfigFileWrapper.config = (ILocalConfig) Proxy.newProxyInstance(ILocalConfig.class.getClassLoader(),
                new Class[]{ILocalConfig.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getInt")) {
                        Integer value = stored.get((String) args[0]);
                        return value == null ? args[1] : value;
                    }
                    stored.put((String) args[0], (Integer) args[1]);
                    return null;
                });
        // A one-element array lets the test change the version the proxy lambda returns between
        // the two starts.
        final int[] versionCode = {3500};
        PlatformHelperWrapper.target = (IPlatformHelper) Proxy.newProxyInstance(IPlatformHelper.class.getClassLoader(),
                new Class[]{IPlatformHelper.class}, (proxy, method, args) ->
                        method.getName().equals("getVersionCode") ? versionCode[0] : 1);

        // Two starts, first at 3500 and then at 3600, act as an upgrade. After the second start,
        // pre_version holds 3500 and current_version holds 3600.
        new IMCore().initResources(EnvContext.getInstance());
        versionCode[0] = 3600;
        new IMCore().initResources(EnvContext.getInstance());

        assertEquals(Integer.valueOf(3500), stored.get("pre_version"));
        assertEquals(Integer.valueOf(3600), stored.get("current_version"));
    }
}
