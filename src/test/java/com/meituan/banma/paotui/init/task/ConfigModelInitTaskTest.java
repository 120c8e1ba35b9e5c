/*
 * Checks that the config fetch at start stores the values for the city that the location lookup
 * picked. The test sets settings per city id on an AppConfigApi and places city 10 on a GeoApi. It
 * then resolves a fix near that place to a city id and runs ConfigModelInitTask once the id is 10.
 * Waiting for the city first matters, because city 11 holds a different value for the same key.
 */
package com.meituan.banma.paotui.init.task;

import static org.junit.Assert.assertEquals;

import com.meituan.banma.paotui.model.ConfigModel;
import com.meituan.banma.paotui.model.GetWmCityIdModel;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.AppConfigApi;
import apiserver.GeoApi;
import apiserver.LegworkApi;

/**
 * The start's config fetch: the server's settings for the user's city (the city of the first location
 * fix, as the app server names it) are kept in the prefs and the config model.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigModelInitTaskTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
    }

    @After
    public void tearDown() {
        // The model keeps this flag across tests, so it is cleared for the next fetch.
        GetWmCityIdModel.getInstance().cityIdFetched = false;
        server.stop();
    }

    @Test
    public void theCitysConfigIsStored() throws Exception {
        AppConfigApi config = AppConfigApi.register(server);
        // Keys under id 0 still reach the prefs below while the city is 10.
        config.set(0, "mrnSwitch", 1);
        config.set(0, "imSwitch", 0);
        config.set(10, "feedbackLimitation", new JSONObject().put("noRespReplyLimit", 3));
        // City 11 holds 9 for the same key; the expected 3 proves city 10 was read.
        config.set(11, "feedbackLimitation", new JSONObject().put("noRespReplyLimit", 9));
        config.set(10, "leadVote", new JSONObject().put("bRule", new JSONObject().put("rechargeMoreThan", 50))
                .put("cRule", new JSONObject()).put("forbiddance", new JSONObject().put("closeDay", 4)));
        AppPrefs.saveUserId(7);
        EPassportPersistUtil.setAccessToken("token-7");
        GeoApi geo = GeoApi.register(server);
        // The fix at 31.2, 121.5 is near this place, so the lookup below resolves to city 10.
        geo.place(10, "上海", 31.23, 121.47);
        LegworkApi.register(server, AccountApi.register(server)).geo = geo;
        // No city yet (the prefs and the model keep theirs across tests).
        AppPrefs.saveWmCityId(0);
        GetWmCityIdModel.getInstance().cityIdFetched = false;
        // Coordinates go to the model as micro-degrees converted by CommonUtil.
        GetWmCityIdModel.getInstance().fetchWmCityId(CommonUtil.toMicroDegrees(31.2), CommonUtil.toMicroDegrees(121.5));
        LocalApi.waitFor(() -> AppPrefs.getWmCityId() == 10);
        // Run only after the city id is 10, so the config request carries that city.
        new ConfigModelInitTask().init(RuntimeEnvironment.getApplication());
        LocalApi.waitFor(() -> ConfigModel.getInstance().getNoRespReplyLimit() == 3);
        assertEquals(1, AppPrefs.getQuickMrnSwitch());
        assertEquals(0, AppPrefs.getImSwitch());
        // 50 comes from leadVote.bRule.rechargeMoreThan, and 4 below from
        // leadVote.forbiddance.closeDay.
        assertEquals(50, ConfigModel.getInstance().bRuleRechargeMoreThan);
        assertEquals(4, ConfigModel.getInstance().forbiddanceCloseDay);
    }
}
