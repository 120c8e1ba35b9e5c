/*
 * Checks that, with no explicit server URL, HostFactory builds the SSO and IAM service addresses
 * from the environment entry the app keeps in preferences under key_env_config. The test stores an
 * environment whose url points at a local port, selects the TEST host type and expects each
 * service path to be appended to that url. tearDown resets the URL through the static setter so
 * the setting does not reach other tests.
 */
package com.meituan.ssologin;

import static org.junit.Assert.assertEquals;

import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.banma.paotui.utility.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SSO services follow the app's own environment setting unless an address is set here. */
@RunWith(RobolectricTestRunner.class)
public class HostFactoryTest {
    @After
    public void tearDown() {
        HostFactory.setServerUrl("");
    }

    @Test
    public void servicesFollowTheAppEnvironment() {
        HostFactory.setServerUrl("");
        CommonSPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString("key_env_config", "{\"name\":\"local\",\"url\":\"http://127.0.0.1:8123\"}");
        HostFactory.selectHosts(HostType.TEST);

        assertEquals("http://127.0.0.1:8123/sso/", HostFactory.getHosts().getSsoUrl());
        assertEquals("http://127.0.0.1:8123/iam/", HostFactory.getHosts().getIamServiceUrl());
        assertEquals("127.0.0.1:8123", HostFactory.getHosts().getSsoHost());
        // The env name comes from HostType.TEST, not from the stored name "local".
        assertEquals("test", HostFactory.getHosts().getEnv());
    }
}
