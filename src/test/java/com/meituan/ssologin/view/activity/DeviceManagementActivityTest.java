/*
 * Signs in with a device description so the SSO server records one trusted device for zhangsan,
 * then opens DeviceManagementActivity. The screen starts an AuthorizationActivity, and the test
 * completes it before the list fills with that device. Tapping the action text and then the row's
 * delete button removes the device both from the list and from the server's device map.
 */
package com.meituan.ssologin.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.meituan.ssologin.R;
import com.meituan.ssologin.entity.LoginInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trusted devices of the signed-in account: listed after the authorization, and one removed. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementActivityTest extends SsoServerTest {

    @Test
    public void trustedDevicesAreListedAndRemoved() throws Exception {
        JSONObject device = new JSONObject().put("uuid", "dev-1").put("platform", "android").put("version", "2.8");
        // The TGC is stored in LoginInfo before the screen starts, because the authorization it
        // starts uses that session.
        LoginInfo.getInstance().setTgc(sso.signIn("zhangsan", device.toString()).getJSONObject("data").getString("tgc"));
        DeviceManagementActivity screen = Robolectric.buildActivity(DeviceManagementActivity.class).setup().get();
        // The screen starts authorization on opening; the test builds that activity itself because
        // Robolectric does not run started activities.
        Intent authorization = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthorizationActivity.class.getName(), authorization.getComponent().getClassName());
        Robolectric.buildActivity(AuthorizationActivity.class, authorization).setup();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // Waits until the adapter exists and holds the one device.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());

        // The action text is tapped first, then the list is laid out so that row 0 and its delete
        // button exist.
        screen.findViewById(R.id.mActionTextView).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.mDelBtn).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);

        assertEquals(0, list.getAdapter().getItemCount());
        // The server's device list for the account is empty too, not only the adapter.
        assertTrue(sso.devices.get("zhangsan").isEmpty());
    }
}
