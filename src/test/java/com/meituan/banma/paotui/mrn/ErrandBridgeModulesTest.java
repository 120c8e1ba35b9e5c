package com.meituan.banma.paotui.mrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.config.Configuration;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.mrn.ErrandCryptModuleTest.Answer;
import com.meituan.banma.paotui.mrn.bridgemodule.ErrandDegradeModule;
import com.meituan.banma.paotui.mrn.bridgemodule.ErrandLoginModule;
import com.meituan.banma.paotui.mrn.bridgemodule.ErrandPermissionModule;
import com.meituan.banma.paotui.mrn.bridgemodule.ErrandSettingModule;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The bridge modules as MRN pages get them: from the app's package, called with a page's arguments. */
@RunWith(RobolectricTestRunner.class)
public class ErrandBridgeModulesTest {
    private final Map<String, NativeModule> modules = new HashMap<>();
    private Activity front;

    @Before
    public void setUp() {
        for (NativeModule m : new ErrandMrnPackage().createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication()))) {
            modules.put(m.getName(), m);
        }
        front = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationContext.recordActivity(front);
    }

    @Test
    public void localStorageKeepsAPagesValueAndAnEmptyValueRemovesIt() {
        ErrandLocalStorageModule storage = (ErrandLocalStorageModule) modules.get(ErrandLocalStorageModule.NAME);
        Answer a = new Answer();
        storage.setItem("draft", "to the station", a);
        storage.getItem("draft", a);
        assertEquals("to the station", a.value);
        storage.setItem("draft", "", a);
        storage.getItem("draft", a);
        assertEquals("", a.value);
        storage.getItem("", a);
        assertEquals("reject:-1", a.value);
    }

    @Test
    public void envConfigGivesThePagesTheChosenEnvironmentsHosts() {
        Map<String, Object> constants = ((EnvConfigModule) modules.get(EnvConfigModule.NAME)).getConstants();
        Configuration chosen = ConfigurationManager.getInstance().getDefaultConfig();
        assertEquals(chosen.h5url_b, constants.get("h5HostErrand"));
        assertEquals(chosen.name, ((Map<?, ?>) constants.get("envInfo")).get("env"));
    }

    @Test
    public void logModuleAnswersOnceLogged() {
        Answer a = new Answer();
        a.value = "unanswered";
        ((ErrandLogModule) modules.get(ErrandLogModule.NAME)).log("page", "rendered", a);
        assertNull(a.value);
    }

    @Test
    public void settingModuleReadsTheVoiceSwitch() {
        ErrandSettingModule setting = (ErrandSettingModule) modules.get(ErrandSettingModule.NAME);
        Answer a = new Answer();
        AppPrefs.saveVoicePlaySwitch(1);
        setting.getVoicePlayState(a);
        assertEquals(true, a.value);
        AppPrefs.saveVoicePlaySwitch(0);
        setting.getVoicePlayState(a);
        assertEquals(false, a.value);
    }

    @Test
    public void restoringMrnOpensTheMrnHomeWithTheUser() {
        assertTrue(modules.containsKey(ErrandDegradeModule.NAME));
        Answer a = new Answer();
        ErrandDegradeModule.restoreMRN(a);
        assertEquals(0, a.value);
        Intent started = shadowOf(front).getNextStartedActivity();
        assertEquals(MainMRNActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getData().getQueryParameter("userInfo") != null);
    }

    @Test
    public void loginModuleOpensTheLoginScreen() {
        ((ErrandLoginModule) modules.get(ErrandLoginModule.NAME)).APILogin(2);
        assertEquals(ApiLoginActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionSidsAreKeptUntilUnregistered() {
        assertTrue(modules.containsKey(ErrandPermissionModule.NAME));
        JavaOnlyMap sid = new JavaOnlyMap();
        sid.putString("permissionType", "Locate.once");
        sid.putString("sid", "page-1");
        Answer a = new Answer();
        ErrandPermissionModule.registerSid(sid);
        ErrandPermissionModule.hasRegisteredSid(sid, a);
        assertEquals(true, a.value);
        ErrandPermissionModule.unregisterSid(sid);
        ErrandPermissionModule.hasRegisteredSid(sid, a);
        assertEquals(false, a.value);
    }
}
