/*
 * Checks BankCardPayLimitActivity when it is opened from a paylimit link carrying a bankcardId. On
 * success it fills pay_limit_container with one row for each limit the server holds for that card.
 * The tests cover three cases. A card with two limits shows two rows. An unbound card shows the
 * error view, then loads after clickToRefresh. An id that is not a number leaves mBankcardId at -1
 * and the page empty.
 */
package com.meituan.android.payaccount.bankcardmanager.detail;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payserver.PayServerRule;
import com.meituan.android.payserver.PayServerStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BankCardPayLimitActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    /**
     * Shortcut to rule.server, assigned before each test.
     */
    private PayServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = rule.server;
    }

    /**
     * The id is passed only in the link's query as text, which lets a test pass a malformed one.
     */
    private static BankCardPayLimitActivity open(String cardId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardPayLimitActivity.class)
                .setData(Uri.parse("pay://bankcard/paylimit?bankcardId=" + cardId));
        return Robolectric.buildActivity(BankCardPayLimitActivity.class, intent).setup().get();
    }

    @Test
    public void showsOneRowPerLimitOfTheCard() throws Exception {
        // bindCard takes the card and then name and value pairs, here two limits, so two rows are
        // expected.
        server.account.bindCard(7, "Per payment", "5,000.00", "Per day", "20,000.00");
        BankCardPayLimitActivity activity = open("7");
        ViewGroup rows = activity.findViewById(R.id.pay_limit_container);
        waitFor(() -> rows.getChildCount() == 2);

        // Rows follow the order the limits were added, so the second limit sits at index 1.
        assertEquals("Per day", ((TextView) rows.getChildAt(1).findViewById(R.id.quota_name)).getText().toString());
        assertEquals("20,000.00", ((TextView) rows.getChildAt(1).findViewById(R.id.quota_desc)).getText().toString());
    }

    @Test
    public void anUnboundCardShowsTheErrorAndRetryLoadsIt() throws Exception {
        // Card 8 is not bound yet, so loading fails and the error view is shown.
        BankCardPayLimitActivity activity = open("8");
        // The error view exists early; having a parent is what shows it is on screen.
        waitFor(() -> activity.getNetErrorView() != null && activity.getNetErrorView().getParent() != null);
        assertEquals("该银行卡未绑定", ((TextView) activity.findViewById(R.id.mt_message)).getText().toString());

        // Binding the card after the failure is what lets the retry succeed.
        server.account.bindCard(8, "Per payment", "1,000.00");
        activity.clickToRefresh();
        ViewGroup rows = activity.findViewById(R.id.pay_limit_container);
        waitFor(() -> rows.getChildCount() == 1);
        // After a successful load the error view still exists but is detached from its parent.
        assertNotNull(activity.getNetErrorView());
        assertEquals(null, activity.getNetErrorView().getParent());
    }

    @Test
    public void aMalformedCardIdSendsNoRequest() throws Exception {
        BankCardPayLimitActivity activity = open("12a");
        // There is nothing to poll for, so the test sleeps and idles the main looper for 300 ms to
        // let any late work run.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // -1 marks an id that did not parse; no error message and no rows appear either.
        assertEquals(-1, activity.mBankcardId);
        assertEquals(null, activity.findViewById(R.id.mt_message));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.pay_limit_container)).getChildCount());
    }
}
