/*
 * Tests the buttons for other login providers against a local API server where a QQ token is bound
 * to an account. setUp installs an OAuth hook whose item list is the offered field, set by each
 * test before opening. For each type the hook gives an intent whose action is built from the type
 * name. open hosts the fragment in a bare activity with a page-type argument. Tests check the
 * login that a QQ result triggers, which items the row shows, and the more dialog.
 */
package com.meituan.passport.mtui.oauth;

import static com.meituan.passport.BindPhoneActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.UserCenter;
import com.meituan.passport.api.AbsApiFactory;
import com.meituan.passport.mtui.R;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.OAuthItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;
import apiserver.PassportApi;

/** The login page's row of third-party logins. */
@RunWith(RobolectricTestRunner.class)
public class OAuthFragmentTest {
    ApiServer server;
    UserCenter userCenter;
    /**
     * The hook returns this list when the fragment asks, so each test sets it before open.
     */
    List<OAuthItem> offered;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        PassportApi passport = PassportApi.register(server);
        passport.addAccount("xiaoming", "13800138000", "secret-1");
        passport.bindOAuth("tencent", "qq-token-1", "xiaoming");
        AbsApiFactory.setEnvironment(AbsApiFactory.ENV_LOCAL, server.baseUrl());
        userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        // The hook goes on the shared plugin instance. Its intents get actions built from the
        // type, so a started intent shows which item was pressed.
        PassportPlugins.getInstance().a(new OAuthHook() {
            @Override
            public String a() {
                return "1001";
            }

            @Override
            public List<OAuthItem> getOAuthItems() {
                return offered;
            }

            @Override
            public Intent getOAuthIntent(String type) {
                return new Intent("provider.signin." + type);
            }
        });
    }

    @After
    public void tearDown() {
        userCenter.logout();
        AbsApiFactory.setEnvironment(1, null);
        server.stop();
    }

    OAuthFragment open(String pageType) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OAuthFragment fragment = new OAuthFragment();
        Bundle args = new Bundle();
        args.putString("arg_fragment_type", pageType);
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's view exists when open returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void qqButtonLogsTheBoundUserIn() throws Exception {
        offered = Arrays.asList(OAuthItem.WEIXIN, OAuthItem.QQ);
        OAuthFragment fragment = open("dynamic");
        LinearLayout row = fragment.getView().findViewById(R.id.passport_other_container);
        row.findViewWithTag("tencent").performClick();
        // Pressing a provider starts its intent for a result instead of logging in directly.
        assertEquals("provider.signin.tencent",
                shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent.getAction());

        // The provider's answer is delivered by hand with the type and the access token the server
        // has bound to the account. await is the 30-second poll from BindPhoneActivityTest.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("type", "tencent").putExtra("access_token", "qq-token-1"));
        await(() -> userCenter.isLogin());
        assertEquals("xiaoming", userCenter.getUser().username);
    }

    @Test
    public void pageLeavesOutItsOwnWayAndFoldsTheRestPastFour() {
        OAuthItem mobile = new OAuthItem("china_mobile", "本机号码", 0);
        offered = Arrays.asList(OAuthItem.WEIXIN, OAuthItem.QQ, mobile, new OAuthItem("a", "A", 0),
                new OAuthItem("b", "B", 0), new OAuthItem("c", "C", 0));
        // Six items on a page of type china_mobile leave five once that item is dropped. The row
        // then holds four children, the last tagged more: three items show directly and two fold
        // behind it.
        LinearLayout row = open("china_mobile").getView().findViewById(R.id.passport_other_container);
        assertEquals(4, row.getChildCount());
        assertEquals("more", row.getChildAt(3).getTag());
        assertNull(row.findViewWithTag("china_mobile"));
    }

    @Test
    public void moreListsTheFoldedWaysAndStartsThePickedOne() {
        offered = Arrays.asList(OAuthItem.WEIXIN, OAuthItem.QQ, new OAuthItem("a", "A", 0), new OAuthItem("b", "B", 0),
                new OAuthItem("c", "C", 0));
        OAuthFragment fragment = open("dynamic");
        ((LinearLayout) fragment.getView().findViewById(R.id.passport_other_container)).findViewWithTag("more").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OAuthDialogFragment more = (OAuthDialogFragment) fragment.getChildFragmentManager().findFragmentByTag("dialog");
        LinearLayout folded = more.getView().findViewById(R.id.passport_more_other);
        // The folded list ends with the last offered item, C.
        TextView last = (TextView) folded.getChildAt(folded.getChildCount() - 1);
        assertEquals("C", last.getText().toString());
        last.performClick();

        // Picking a folded item starts the intent for its type through the fragment's activity.
        assertEquals("provider.signin.c", shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent.getAction());
    }
}
