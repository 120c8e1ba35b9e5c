/*
 * Checks the message list screen's two tabs against a local API server and the local order-message
 * store. The event tab loads the server's messages behind a header row, newest first, and a tapped
 * row is marked read and opens its detail page. The waybill tab lists stored order pushes, shows a
 * notice counting changed orders, and opens the order page or the order editor from a row. setUp
 * records the stored user type and tearDown restores it, so each test may set its own without
 * leaking into later ones.
 */
package com.meituan.banma.paotui.modules.messages.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.paotui.modules.messages.adapter.EventMessagesAdapter;
import com.meituan.banma.paotui.modules.messages.adapter.MessagePagerAdapter;
import com.meituan.banma.paotui.database.OrderPushMessage;
import com.meituan.banma.paotui.init.task.AppInfoInitTask;
import com.meituan.banma.paotui.modules.messages.model.OrderMessageModelImpl;
import com.meituan.banma.paotui.mrn.ErrandMRNBaseActivity;
import com.meituan.banma.paotui.mrn.MrnPages;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.ui.CommonWebViewActivity;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import apiserver.ApiServer;
import apiserver.EventMessageApi;
import apiserver.MrnApi;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
    ApiServer server;
    EventMessageApi messages;
    int userType;
    /**
     * Set by waybillRow so a test can read the activities started from the screen that helper
     * opened.
     */
    MessageListActivity activity;

    @Before
    public void setUp() throws Exception {
        server = LocalApi.start();
        messages = EventMessageApi.register(server);
        userType = AppPrefs.getUserType();
    }

    @After
    public void tearDown() {
        server.stop();
        AppPrefs.saveUserType(userType);
    }


    /**
     * Depth-first search returning the first RecyclerView in the tree, or null when there is none.
     * The tests search from the fragment's root view.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aCourierSeesTheServersMessageUnreadAndOpensItsDetail() throws Exception {
        AppPrefs.saveUserType(3);
        messages.post("春节期间配送安排");
        Intent open = MessageListActivity.getStartIntent(RuntimeEnvironment.getApplication()).putExtra("skip_tab", 1);
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        EventMessagesFragment fragment = ((MessagePagerAdapter) activity.viewpager.getAdapter()).eventFragment;
        EventMessagesAdapter adapter = (EventMessagesAdapter) fragment.getAdapter();
        // Row 0 is the list's header (setHeader), the server's messages follow.
        LocalApi.waitFor(() -> adapter.getData().size() == 2);
        assertEquals("春节期间配送安排", adapter.getData().get(1).msgTitle);
        assertTrue(!adapter.getData().get(1).isRead());

        RecyclerView list = findList(fragment.getView());
        // Measuring and laying out the list at 1080 by 1920 makes the RecyclerView create its view
        // holders. Without layout, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 1 is the first server message, because position 0 is the header.
        EventMessageViewHolder row = (EventMessageViewHolder) list.findViewHolderForAdapterPosition(1);
        row.itemView.performClick();
        // Tapping marks the message read immediately: its dot is already hidden when performClick
        // returns.
        assertEquals(View.INVISIBLE, row.unreadDot.getVisibility());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), detail.getComponent().getClassName());
        // The extras are also used as the failure message, so a failed match shows what the detail
        // intent carried. msgId=1 is the id expected for the single posted message.
        assertTrue(String.valueOf(detail.getExtras()), String.valueOf(detail.getExtras()).contains("msgId=1"));
    }

    @Test
    public void aMerchantSeesTheServersMessagesNewestFirst() throws Exception {
        AppPrefs.saveUserType(1);
        messages.post("春节期间配送安排");
        messages.post("运费调整通知");
        Intent open = MessageListActivity.getStartIntent(RuntimeEnvironment.getApplication()).putExtra("skip_tab", 1);
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
        EventMessagesFragment fragment = ((MessagePagerAdapter) activity.viewpager.getAdapter()).eventFragment;
        EventMessagesAdapter adapter = (EventMessagesAdapter) fragment.getAdapter();
        // Three entries means the header plus both posted messages. The message posted later must
        // sit at position 1.
        LocalApi.waitFor(() -> adapter.getData().size() == 3);
        assertEquals("运费调整通知", adapter.getData().get(1).msgTitle);
        assertEquals("春节期间配送安排", adapter.getData().get(2).msgTitle);
        // No change has come: the notice that would lie over the rows is not shown.
        assertEquals(View.GONE, fragment.tvMessageChangeNotice.getVisibility());
    }

    /** Opens the waybill tab with the message stored and returns its laid-out row; activity is the screen. */
    private WaybillMessagesViewHolder waybillRow(OrderPushMessage message) throws Exception {
        // Blocks until the insert completes, so the screen opened next reads the stored message.
        OrderMessageModelImpl.getInstance().insertOrderMessage(message).toBlocking().single();
        activity = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        WaybillMessagesFragment fragment = ((MessagePagerAdapter) activity.viewpager.getAdapter()).waybillFragment;
        WaybillMessagesAdapter adapter = (WaybillMessagesAdapter) fragment.getAdapter();
        // The tab loads asynchronously, so the helper waits until a row with the message's order
        // id is present before scanning for its position.
        LocalApi.waitFor(() -> adapter.getData().stream().anyMatch(m -> message.orderId.equals(m.orderId)));
        RecyclerView list = findList(fragment.getView());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        int position = 0;
        // The scan always stops, since the wait above guarantees a matching row.
        while (!message.orderId.equals(adapter.getData().get(position).orderId)) {
            position++;
        }
        return (WaybillMessagesViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Builds a push for the given order with the B client type. Tests override the client type,
     * url or status where they need to.
     */
    private static OrderPushMessage order(String id, String text) {
        OrderPushMessage message = new OrderPushMessage();
        message.orderId = id;
        message.msgCliType = OrderPushMessage.MSG_CLI_TYPE_B;
        message.message = text;
        return message;
    }

    @Test
    public void theWaybillTabListsOrderPushesAndCountsEachChangedOrderOnce() throws Exception {
        AppPrefs.saveUserType(3);
        OrderMessageModelImpl.getInstance().insertOrderMessage(order("11", "已接单")).toBlocking().single();
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class,
                MessageListActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        WaybillMessagesFragment fragment = ((MessagePagerAdapter) activity.viewpager.getAdapter()).waybillFragment;
        LocalApi.waitFor(() -> fragment.getAdapter().getItemCount() > 0);
        assertTrue(((WaybillMessagesAdapter) fragment.getAdapter()).getData().stream().anyMatch(m -> "已接单".equals(m.message)));
        // Both pushes are for the same order, so the notice counts one changed order, not two.
        OrderMessageModelImpl.getInstance().insertOrderMessage(order("12", "已取货")).toBlocking().single();
        OrderMessageModelImpl.getInstance().insertOrderMessage(order("12", "已送达")).toBlocking().single();
        LocalApi.waitFor(() -> fragment.tvMessageChangeNotice.getVisibility() == View.VISIBLE);
        assertEquals("有1条订单消息更新，点击刷新", fragment.tvMessageChangeNotice.getText().toString());
    }

    @Test
    public void anOrderMessageOpensTheOrderPageWithTheAppsVersion() throws Exception {
        AppPrefs.saveUserType(3);
        // App info is initialised so the order page URL can carry the app's version, which the
        // test expects in both the appVersion and wm_appversion query parameters.
        new AppInfoInitTask().init(RuntimeEnvironment.getApplication());
        OrderPushMessage delivered = order("31", "已送达");
        delivered.msgCliType = OrderPushMessage.MSG_CLI_TYPE_C;
        delivered.url = "https://c.example/paotui/order?orderId=31";
        waybillRow(delivered).itemView.performClick();
        Uri page = Uri.parse(shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertEquals("3.54.3.1085", page.getQueryParameter("appVersion"));
        assertEquals("3.54.3.1085", page.getQueryParameter("wm_appversion"));
    }

    @Test
    public void aCancelledOrdersReorderButtonMarksItReadAndOpensTheOrderEditorOnIt() throws Exception {
        AppPrefs.saveUserType(3);
        // Serves and publishes the order bundle on the local server, so the editor page opened
        // below can load it.
        MrnApi mrn = MrnPages.serve(server);
        MrnPages.publish(mrn, "rn_banma_peisong-mrn-order", "0.0.3");
        OrderPushMessage cancelled = order("21", "已取消");
        // This status makes the row show its reorder button, which the next assert checks.
        cancelled.status = 99;
        WaybillMessagesViewHolder row = waybillRow(cancelled);
        assertEquals(View.VISIBLE, row.reorderButton.getVisibility());
        row.reorderButton.performClick();
        // Lets the click listener take the next click (it re-arms on the main looper).
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, row.redDotView.getVisibility());
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(edit), String.valueOf(edit.getData()).contains("orderEdit"));
        assertEquals("21", edit.getData().getQueryParameter("orderId"));
        assertEquals("repeatOrder", edit.getData().getQueryParameter("submitOrderType"));
        // Opens the page from the editor intent and waits for its MRN instance, confirming that
        // the intent's orderId reaches the bundle's launch options.
        ErrandMRNBaseActivity page = MrnPages.open(edit);
        LocalApi.waitFor(() -> page.getMRNInstance() != null);
        assertEquals("rn_banma_peisong-mrn-order", page.getMRNInstance().bundle.name);
        assertEquals("21", page.getLaunchOptions().getString("orderId"));
    }
}
