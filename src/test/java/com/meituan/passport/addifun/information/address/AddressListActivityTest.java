/*
 * Drives the address list screen in its two modes against a local API server that holds two
 * addresses for a signed-in user. setUp signs a token in on the server, stores both addresses
 * under that token, and gives the same token to UserCenter, so the screen's request finds them.
 * tearDown undoes this before it stops the server. Each test waits in list() for the rows to load
 * before tapping one. It then checks either the result the screen sets in pick mode or the edit
 * screen it starts otherwise.
 */
package com.meituan.passport.addifun.information.address;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.meituan.passport.R;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {
    ApiServer server;
    UserCenter userCenter;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        PassportApi passport = PassportApi.register(server);
        // Points the API factory at this server's base URL, so the screen's requests reach the
        // addresses stored below.
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        User user = new User();
        user.token = passport.signIn();
        // The address with id 7 is stored first and marked default; the pick test starts the
        // screen with that same id.
        passport.addressesOf(user.token).add(new JSONObject().put("id", 7).put("name", "王小明").put("phoneNumber", "13800000000")
                .put("address", "朝阳路 1 号").put("isDefault", true));
        passport.addressesOf(user.token).add(new JSONObject().put("id", 8).put("name", "李雷").put("phoneNumber", "13900000000")
                .put("address", "海淀路 2 号").put("isDefault", false));
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        // Logs in with the server's token, so UserCenter holds the user whose addresses were just
        // stored.
        userCenter.loginSuccess(user, 0);
    }

    @After
    public void tearDown() {
        userCenter.logout();
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    /**
     * The rows arrive from a network answer posted to the main looper, and Robolectric runs that
     * looper only when it is idled. This polls every 20 ms for up to 10 s. On timeout it returns
     * the still-empty list, and the count assertion then fails.
     */
    ListView list(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.passport_address_list);
        for (long end = System.currentTimeMillis() + 10000; list.getCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    @Test
    public void pickingAnAddressAnswersIt() throws Exception {
        // Starting the screen with the list action and an id puts it in pick mode, as the title
        // check shows.
        Intent pick = new Intent(AddressListActivity.ADDRESS_LIST_ACTIVITY_ACTION).putExtra(AddressListActivity.KEY_ID, 7L)
                .setClass(RuntimeEnvironment.getApplication(), AddressListActivity.class);
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class, pick).setup().get();
        assertEquals("选择收货地址", activity.getSupportActionBar().getTitle().toString());
        ListView list = list(activity);
        assertEquals(2, list.getCount());
        // Taps position 1, the row the assertion expects to hold the second stored address;
        // performItemClick takes the row view, its position and its id.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("李雷", ((Address) shadowOf(activity).getResultIntent().getSerializableExtra("address")).getName());
    }

    @Test
    public void editModeOpensTheTappedAddress() throws Exception {
        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        assertEquals("我的收货地址", activity.getSupportActionBar().getTitle().toString());
        ListView list = list(activity);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Without the action the screen edits instead: the tapped address is passed to the edit
        // screen as a Gson JSON string, checked here by its id.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.meituan.passport.addifun.information.address.AddressEditActivity", edit.getComponent().getClassName());
        assertEquals(7L, new com.google.gson.Gson().fromJson(edit.getStringExtra("address"), Address.class).getId());
    }
}
