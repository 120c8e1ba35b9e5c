/*
 * Runs the common-switch request against a local ApiServer and checks both of its outcomes.
 * LocalApi.start points the app's network at the server, and the test swaps the handler for
 * /app/getSetSwitches between the two loads. A success with voiceSwitch 1 must be stored in
 * AppPrefs. A reply with code 1001 must start ApiLoginActivity from the recorded front activity,
 * with action NeedReLogin and the server's msg, and must show a toast.
 */
package com.meituan.banma.paotui.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.model.CommonSwitchModel;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** A merchant-side request through RetrofitManager, its subscriber and the shared error handler. */
@RunWith(RobolectricTestRunner.class)
public class LegworkBRequestsTest {
    @Test
    public void theSwitchesAreStoredAndAnExpiredSessionOpensTheReLogin() throws Exception {
        ApiServer server = LocalApi.start();
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        // The re-login is started from the activity recorded here, which is where the test later
        // looks for it.
        ApplicationContext.recordActivity(front);
        AppPrefs.saveUserType(3);
        // The re-login goes through the login screen (the option that handles it without the screen is off).
        ApiLoginManager.getInstance().activityOptChecked = true;
        ApiLoginManager.getInstance().activityOptOpen = false;
        // Starts at 0 so a later reading of 1 can only come from the response.
        AppPrefs.saveVoicePlaySwitch(0);
        server.handlers.put("/app/getSetSwitches", fields -> ApiServer.ok(new JSONObject().put("voiceSwitch", 1)));
        CommonSwitchModel.getInstance().loadCommonSwitch();
        // The reply arrives off the main thread, so the main looper is driven until the stored
        // value changes.
        LocalApi.waitFor(() -> AppPrefs.getVoicePlaySwitch() == 1);
        assertEquals(1, AppPrefs.getVoicePlaySwitch());

        // Code 1001 comes with no data; its msg text must reach the login screen unchanged.
        server.handlers.put("/app/getSetSwitches", fields -> new JSONObject().put("code", 1001).put("msg", "请重新登录"));
        CommonSwitchModel.getInstance().loadCommonSwitch();
        LocalApi.waitFor(() -> shadowOf(front).peekNextStartedActivity() != null);
        Intent login = shadowOf(front).getNextStartedActivity();
        assertEquals(ApiLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("NeedReLogin", login.getStringExtra("action"));
        assertEquals("请重新登录", login.getStringExtra("msg"));
        // The shared error handler also shows a toast with the switch request's own failure text.
        assertEquals("拉取通用开关异常", ShadowToast.getTextOfLatestToast());
        server.stop();
    }
}
