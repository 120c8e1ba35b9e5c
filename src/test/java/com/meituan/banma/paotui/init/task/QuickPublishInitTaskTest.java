package com.meituan.banma.paotui.init.task;

import static org.junit.Assert.assertEquals;

import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.banma.errand.quickpublish.QuickStart;
import com.meituan.banma.errand.quickpublish.utility.QuickPrefs;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QuickPublishInitTaskTest {
    QuickStart start;

    @After
    public void tearDown() {
        start.stop();
    }

    /** The start's quick-publish task hands the module the app's account: its requests carry the account's state. */
    @Test
    public void theModulesRequestsCarryTheSignedInAccount() throws Exception {
        start = new QuickStart();
        // A setting stored before the next start is copied by that start's task.
        QuickPrefs.setMeituanSettingEnabled(true);
        AppPrefs.savePoiId("p9");
        new QuickPublishInitTask().init(RuntimeEnvironment.getApplication());
        assertEquals("true", SPUtil.getString("7-MTSwitchOpen", ""));
        Map<String, Object> params = QuickPublishManager.buildRequestParams();
        assertEquals(1, params.get("user_type"));
        assertEquals("p9", params.get("merchant_id"));
        assertEquals("EPassport", params.get("passport_type"));
        assertEquals("7", params.get("account_id"));

        // A user type that the app does not serve is signed in but not verified.
        QuickStart.signIn(7, "t1", 3);
        assertEquals("-3", QuickPublishManager.buildRequestParams().get("merchant_id"));

        AppPrefs.saveUserId(0);
        params = QuickPublishManager.buildRequestParams();
        assertEquals("-2", params.get("user_type"));
        assertEquals("-2", params.get("account_id"));
    }
}
