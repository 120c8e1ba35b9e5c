/*
 * Tests the loading dialog against a local server that is started before each test and stopped
 * after it. When a merchant is signed in and linked to a personal account, the dialog's request
 * ends in the switch chooser being started, with the server's role info as an extra. When the
 * server is down, only a toast appears and nothing is started.
 */
package com.meituan.banma.paotui.modules.user.sw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.banma.paotui.modules.user.bean.AssociationRoleInfo;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.LegworkApi;

/** The loading dialog that the role switch shows: it asks the server for the related account. */
@RunWith(RobolectricTestRunner.class)
public class RelatedAccountInfoLoadingDialogTest {
    /**
     * A fresh server for each test; tearDown stops it.
     */
    private ApiServer server;
    /**
     * The plain activity the dialog is shown from; started screens are read off its shadow.
     */
    private FragmentActivity front;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
        front = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theServersRoleInfoOpensTheSwitchChooser() throws Exception {
        // A merchant signed in whose account is linked to a personal one.
        AccountApi accounts = AccountApi.register(server);
        AccountApi.Account shop = accounts.addAccount("laowang", "laowang123", "13800000000", "老王面馆");
        AppPrefs.saveUserId(shop.id);
        AppPrefs.saveAccountType(1);
        EPassportPersistUtil.setAccessToken(accounts.signIn(shop));
        // Links the merchant to a personal account, whose login name the role info below carries.
        LegworkApi.register(server, accounts).link("laowang", "wang", "13900000000");
        RelatedAccountInfoLoadingDialog.showLoadingDialog(front);
        // The request is asynchronous; peek leaves the intent in place for getNextStartedActivity
        // to take.
        LocalApi.waitFor(() -> shadowOf(front).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(front).getNextStartedActivity();
        assertEquals(SwitchChooseActivity.class.getName(), chooser.getComponent().getClassName());
        AssociationRoleInfo info = (AssociationRoleInfo) chooser.getSerializableExtra("key_association_role_info");
        // canUnbind comes through as 1 for this link, as the server returns it.
        assertEquals(1, info.canUnbind);
        assertEquals("wang", info.roleInfo.loginName);
    }

    @Test
    public void aFailedRequestOnlyTellsWhy() throws Exception {
        // Stopping the server before the call makes the request fail, which is the case under
        // test.
        server.stop();
        RelatedAccountInfoLoadingDialog.showLoadingDialog(front);
        LocalApi.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        // A failure starts no chooser.
        assertNull(shadowOf(front).getNextStartedActivity());
    }
}
