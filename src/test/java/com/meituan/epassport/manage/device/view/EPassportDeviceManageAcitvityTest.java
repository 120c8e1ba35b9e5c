/*
 * Robolectric tests drive the device-management screen and the login-log fragment against the
 * account server held by an EPassportTestEnv. Each test stores a session token through
 * EPassportPersistUtil before the screen opens, so the screen's requests carry that session. It
 * then waits with EPassportTestEnv.await until the asynchronous responses reach the views. The
 * sign-in in setUp makes a second session that plays the other device. The tests compare the
 * server's login state with what the screen shows, and tearDown stops the env after every test.
 */
package com.meituan.epassport.manage.device.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportTestEnv;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.manage.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.AccountApi;

@RunWith(RobolectricTestRunner.class)
public class EPassportDeviceManageAcitvityTest {
    /**
     * Created fresh for every test; it supplies the account server through accounts and the host
     * context used to build intents.
     */
    private EPassportTestEnv env;
    private AccountApi.Account account;
    private String otherDevice;

    @Before
    public void setUp() throws Exception {
        env = new EPassportTestEnv();
        account = env.accounts.addAccount("shop01", "pass1234", "13800000000", "Shop");
        // This token stays only in the test and is never stored through EPassportPersistUtil, so
        // this session is the other device that the first test sends offline.
        otherDevice = env.accounts.signIn(account);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * setup() runs the full start of the activity, so its first request has been sent when this
     * returns; the access token must be stored before calling.
     */
    private EPassportDeviceManageAcitvity open() {
        return Robolectric.buildActivity(EPassportDeviceManageAcitvity.class,
                new Intent(env.host, EPassportDeviceManageAcitvity.class)).setup().get();
    }

    private static String onlineText(EPassportDeviceManageAcitvity activity) {
        // The label is read as text and tests match it with contains, so any wording around the
        // count does not matter.
        return ((TextView) activity.findViewById(R.id.tv_online_size)).getText().toString();
    }

    /** Both devices are listed, this one marked; sending the other offline ends its session. */
    @Test
    public void listsDevicesAndSendsTheOtherOffline() throws Exception {
        // A second sign-in gives the account two live sessions, and this one's token is what the
        // screen sends, making it the current device.
        EPassportPersistUtil.setAccessToken(env.accounts.signIn(account));
        EPassportDeviceManageAcitvity activity = open();
        // A count of 2 means both the setUp session and this one were listed.
        EPassportTestEnv.await(() -> onlineText(activity).contains("2"));

        RecyclerView list = activity.findViewById(R.id.device_recyclerview);
        // Robolectric does not lay out views by itself, so the list is measured and laid out at a
        // fixed 1080x1920 so that its rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View offline = null;
        // Only a visible offline button is kept, and the last one found wins; with two devices,
        // the current device's row is expected to show none.
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.tv_offline_btn);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                offline = button;
            }
        }
        // If no row showed the button, offline is still null and the test fails here; the click
        // opens a confirmation dialog whose negative button carries out the offline request.
        offline.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Both effects are awaited together: the server has ended the other session and the screen
        // has refreshed its count to 1.
        EPassportTestEnv.await(() -> !env.accounts.isLoggedIn(otherDevice) && onlineText(activity).contains("1"));
        assertTrue(env.accounts.isLoggedIn(EPassportPersistUtil.getAccessToken()));
    }

    /** Without a live session the server refuses the list; its message shows and no device count. */
    @Test
    public void endedSessionListsNothing() throws Exception {
        // The server never issued this token, so the list request is refused.
        EPassportPersistUtil.setAccessToken("ended");
        EPassportDeviceManageAcitvity activity = open();
        // A refusal changes nothing that await could poll for, so the test lets pending work
        // finish before it asserts.
        EPassportTestEnv.settle();
        // The toast's text view id comes from the base epassport R class, not from this module's
        // R.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.meituan.epassport.R.id.text);
        assertEquals("未登录", toast.getText().toString());
        // The title block that holds the count stays hidden when no list arrived.
        assertEquals(View.GONE, activity.findViewById(R.id.cl_device_title).getVisibility());
    }

    /** The login log lists each login of the account, this session's among them. */
    @Test
    public void logListsTheAccountsLogins() throws Exception {
        EPassportPersistUtil.setAccessToken(env.accounts.signIn(account));
        // A bare FragmentActivity hosts the fragment, so it runs without the device screen.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        EPassportDeviceLogFragment fragment = EPassportDeviceLogFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.device_recyclerview);
        // Two logins are expected, the one from setUp and this one; logs is the fragment's own
        // list, read directly.
        EPassportTestEnv.await(() -> fragment.logs.size() == 2);
        assertTrue(list.getAdapter().getItemCount() >= 2);
    }
}
