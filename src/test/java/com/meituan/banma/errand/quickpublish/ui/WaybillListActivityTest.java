/*
 * Runs the waybill list screen against a local API server. A shop signed in as platform 1 has
 * take-out orders wm1 (¥23.50) and wm2 (¥10.00), and wm1 already has an errand order. The list
 * shows both orders, marks only wm1 and opens the web editor for wm2 at once. For wm1 it first
 * asks through a confirmation dialog, which can also lead to a list of wm1's errand orders. A
 * refused shop list closes the screen with a toast.
 */
package com.meituan.banma.errand.quickpublish.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.common.ui.view.PaotuiProgressDialog;
import com.meituan.banma.errand.quickpublish.QuickStart;
import com.meituan.banma.errand.quickpublish.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apiserver.AccountApi;
import apiserver.ApiServer;
import apiserver.LegworkApi;

@RunWith(RobolectricTestRunner.class)
public class WaybillListActivityTest {
    QuickStart start;
    ApiServer server;
    LegworkApi legwork;

    @Before
    public void setUp() throws Exception {
        start = new QuickStart();
        server = start.server;
        // The legwork API answers from the accounts that this account API holds, so it is
        // registered second.
        AccountApi accounts = AccountApi.register(server);
        legwork = LegworkApi.register(server, accounts);
        AccountApi.Account shop = accounts.addAccount("laowang", "laowang123", "13800000000", "老王面馆");
        // Signs the app in with the new account's id and the token the server issued, on platform
        // 1.
        QuickStart.signIn(shop.id, accounts.signIn(shop), 1);
        legwork.addShop("laowang", "p1", "老王面馆");
        legwork.addTakeOutOrder("p1", new JSONObject().put("orderId", "wm1").put("poiSeq", "7").put("receiveName", "张三")
                .put("receiveAddress", "望京SOHO").put("receivePhone", "13800000000").put("orderMoney", 2350)
                .put("orderTime", 1700000000));
        legwork.addTakeOutOrder("p1", new JSONObject().put("orderId", "wm2").put("poiSeq", "8").put("receiveName", "李四")
                .put("receiveAddress", "国贸三期").put("receivePhone", "13900000000").put("orderMoney", 1000)
                .put("orderTime", 1700000100));
        // An errand order already placed for a take-out order (by its id).
        legwork.addErrandOrder("wm1", new JSONObject().put("orderId", "e1").put("status", 20)
                .put("receiveAddress", new JSONObject().put("address", "望京SOHO")));
    }

    @After
    public void tearDown() {
        // Closing the screen releases its presenter from the event bus.
        controller.pause().stop().destroy();
        // Stopping QuickStart comes after the screen is destroyed, once the screen no longer needs
        // it.
        start.stop();
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper between checks so results posted
     * back from background threads get delivered. On timeout it returns quietly and leaves the
     * failure to the asserts that follow.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    ActivityController<WaybillListActivity> controller;

    WaybillListActivity open() {
        // Opens the list with type 3 and keeps the controller so tearDown can close the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaybillListActivity.class).putExtra(WaybillListActivity.TYPE_KEY, 3);
        controller = Robolectric.buildActivity(WaybillListActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void listsTheShopsTakeOutOrdersMarksThoseWithAnErrandOrderAndOpensTheEditor() throws Exception {
        WaybillListActivity screen = open();
        // Waits until both orders are listed and the related errand orders have arrived; the marks
        // depend on the second load.
        waitFor(() -> screen.waybillListAdapter.getCount() == 2 && !screen.waybillListAdapter.relatedOrders.isEmpty());

        assertEquals("老王面馆", screen.mToolbar.getTvTitleView().getText().toString());
        // The screen's progress dialog (no message) was shown while loading, and is gone.
        PaotuiProgressDialog loading = screen.progressDialog;
        assertEquals(View.VISIBLE, loading.containerWithoutMsg.getVisibility());
        assertEquals(View.GONE, loading.containerWithMsg.getVisibility());
        assertFalse(loading.isShowing());
        assertEquals(2, screen.waybillListAdapter.getCount());
        View first = screen.waybillListAdapter.getView(0, null, screen.waybillListView);
        assertEquals("望京SOHO", ((TextView) first.findViewById(R.id.waybill_address)).getText().toString());
        // orderMoney is in fen: 2350 shows as ¥23.50.
        assertEquals("¥23.50", ((TextView) first.findViewById(R.id.waybill_amount)).getText().toString());
        TextView related = first.findViewById(R.id.related_order_status);
        assertEquals(View.VISIBLE, related.getVisibility());
        assertTrue(related.getText().toString().startsWith("跑腿已下单："));
        View second = screen.waybillListAdapter.getView(1, null, screen.waybillListView);
        // wm2 has no errand order, so its status line stays hidden.
        assertEquals(View.GONE, second.findViewById(R.id.related_order_status).getVisibility());

        // An order opens the editor (through the page helper that the start set); one with an errand order asks first.
        second.findViewById(R.id.address_view).performClick();
        // An unmarked order starts the editor straight away, with its id and platform meituan in
        // the URL.
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").endsWith("/app/paotui2b/orderedit?orderId=wm2&platform=meituan"));

        screen.waybillListAdapter.getView(0, null, screen.waybillListView).findViewById(R.id.address_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A marked order starts nothing at first; it shows the confirmation dialog, the only
        // fragment present.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        QuickConfirmOrderDialog dialog = (QuickConfirmOrderDialog) screen.getSupportFragmentManager().getFragments().get(0);
        dialog.getView().findViewById(R.id.btn_confirm_quick_order).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").endsWith("/app/paotui2b/orderedit?orderId=wm1&platform=meituan"));
    }

    @Test
    public void anOrderWithSeveralErrandOrdersListsThem() throws Exception {
        // A second errand order for wm1 leaves wm1 with two, so the related list shows two rows.
        legwork.addErrandOrder("wm1", new JSONObject().put("orderId", "e2").put("status", 71));
        WaybillListActivity screen = open();
        waitFor(() -> screen.waybillListAdapter.getCount() == 2 && !screen.waybillListAdapter.relatedOrders.isEmpty());
        screen.waybillListAdapter.getView(0, null, screen.waybillListView).findViewById(R.id.address_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        QuickConfirmOrderDialog dialog = (QuickConfirmOrderDialog) screen.getSupportFragmentManager().getFragments().get(0);
        dialog.getView().findViewById(R.id.btn_goto_order).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        RelatedQuickOrderListActivity list = Robolectric.buildActivity(RelatedQuickOrderListActivity.class, next).setup().get();
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        // With rows present, the empty message view stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.errand_qp_message_view).getVisibility());
    }

    @Test
    public void aRefusedShopListClosesTheScreen() throws Exception {
        // Signing in with a token the server does not accept makes the shop list request fail.
        QuickStart.signIn(7, "expired", 1);
        WaybillListActivity screen = open();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("获取店铺列表失败", ShadowToast.getTextOfLatestToast());
    }
}
