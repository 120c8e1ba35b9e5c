/*
 * Tests the add-address and delete-address network services against the local passport API server,
 * with a user signed in on a token that the server issued. add fills AddressParams, fetches the
 * add service from ControlerInstance, wires callbacks that append lines to seen and starts the
 * service. await then polls until seen grows or ten seconds pass. Assertions check both the
 * callback lines and the server's stored address book for that token.
 */
package com.meituan.passport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.ControlerInstance;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.pojo.Address;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.AddressParams;
import com.meituan.passport.pojo.request.OneParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import apiserver.PassportApi;

@RunWith(RobolectricTestRunner.class)
public class AddAddressServiceTest {
    ApiServer server;
    PassportApi passport;
    FragmentActivity activity;
    String token;
    /**
     * Holds one line per callback, in arrival order; await watches its size.
     */
    final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        passport = PassportApi.register(server);
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        activity = Robolectric.setupActivity(FragmentActivity.class);
        User user = new User();
        // The same token signs the user in here and keys the server's address book, which
        // addressesOf reads back.
        user.token = token = passport.signIn();
        UserCenter.getInstance(activity).loginSuccess(user, 0);
    }

    @After
    public void tearDown() {
        UserCenter.getInstance(activity).logout();
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    void await(int before) throws InterruptedException {
        // Sleeping and idling the main looper lets the response callback run. The ten-second cap
        // keeps a lost callback from hanging the test and leaves seen unchanged for the assertions
        // to catch.
        for (long end = System.currentTimeMillis() + 10000; seen.size() == before && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void add(String street) throws InterruptedException {
        AddressParams params = new AddressParams();
        params.name = Param.of("王小明");
        params.phone = Param.of("13800000000");
        params.provinceId = Param.of(110000L);
        params.cityId = Param.of(110100L);
        params.districtId = Param.of(110105L);
        params.address = Param.of(street);
        params.zipCode = Param.of("100020");
        INetWorkService<AddressParams, Address> service =
                ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_ADD_ADDRESS);
        service.setParams(params);
        service.setActivity(activity);
        service.setSuccessCallBacks(a -> seen.add("added " + a.getId() + " " + a.getName() + " " + a.getAddress()));
        // seen.add returns true, so && false records the failure and then returns false to the
        // service.
        service.setFailedCallbacks((e, isApiError) -> seen.add("failed " + e.code) && false);
        // Taken before start, so await waits for this call's callback rather than an earlier one.
        int before = seen.size();
        service.start();
        await(before);
    }

    @Test
    public void addedAddressIsKeptByTheServerAndReturned() throws Exception {
        add("朝阳路 1 号");
        // The first address in a fresh book gets id 1.
        assertEquals(List.of("added 1 王小明 朝阳路 1 号"), seen);
        assertEquals("13800000000", passport.addressesOf(token).get(0).getString("phoneNumber"));
    }

    @Test
    public void deletedAddressLeavesTheBookAndItsIdIsAnswered() throws Exception {
        add("朝阳路 1 号");
        DeleteAddressService delete = new DeleteAddressService();
        // Deletes id 1, the address just added.
        delete.setParams(new OneParam<>(Param.of(1L)));
        delete.setActivity(activity);
        delete.setSuccessCallBacks(id -> seen.add("deleted " + id));
        delete.start();
        // seen already holds one line from the add, so this waits for a second line.
        await(1);
        assertEquals("deleted 1", seen.get(1));
        assertTrue(passport.addressesOf(token).isEmpty());
    }

    @Test
    public void serverRefusalReachesTheFailedCallbacks() throws Exception {
        // The server refuses a blank street with ERR_FIELD and stores nothing.
        add(" ");
        assertEquals(List.of("failed " + PassportApi.ERR_FIELD), seen);
        assertTrue(passport.addressesOf(token).isEmpty());
    }
}
