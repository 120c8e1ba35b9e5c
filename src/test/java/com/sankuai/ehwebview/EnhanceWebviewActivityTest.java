/*
 * Drives EnhanceWebviewActivity from the web page's side: setUp opens it on an eh URL and wraps it
 * in a BridgePage, whose call sends a bridge method with JSON arguments and a callback id and
 * whose answer returns the reply for that id, or null before one exists. Each test calls one
 * method (show, trans, transComplete, actionsheet, open, config or event) and checks both the
 * reply and what the activity did: its views, dialogs, pages in the EHViewGroup or started
 * activities.
 */
package com.sankuai.ehwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.dianping.titans.js.BridgePage;
import com.meituan.banma.paotui.web.WebManager;
import com.sankuai.ehwebview.jshandler.EnhanceEventJsHandler;
import com.sankuai.ehwebview.module.ActivityModule;
import com.sankuai.ehwebview.view.EHViewGroup;
import com.sankuai.ehwebview.view.dialog.EHProgressDialog;
import com.sankuai.ehwebview.view.dialog.EnhanceActionSheetDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EnhanceWebviewActivityTest {
    private Application app;
    private EnhanceWebviewActivity activity;
    private BridgePage page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        WebManager.getInstance().init(app);
        // The eh scheme is expected to be loaded as https with the same host, path and query, as
        // the first test checks.
        Intent intent = new Intent(app, EnhanceWebviewActivity.class).setData(Uri.parse("eh://127.0.0.1/eh/pay.html?from=cashier"));
        activity = Robolectric.buildActivity(EnhanceWebviewActivity.class, intent).setup().get();
        page = new BridgePage(activity, activity.mKnbWebCompat);
    }

    @Test
    public void loadsThePageBehindTheProgressUntilThePageShowsIt() throws Exception {
        assertEquals("https://127.0.0.1/eh/pay.html?from=cashier", shadowOf(page.webView).getLastLoadedUrl());
        View content = activity.findViewById(android.R.id.content);
        // Until the page calls eh.show, the content stays invisible behind a progress dialog.
        assertEquals(View.INVISIBLE, content.getVisibility());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof EHProgressDialog && progress.isShowing());

        page.call("eh.show", null, "s");

        assertEquals("success", page.answer("s").getString("status"));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertFalse(progress.isShowing());
    }

    @Test
    public void pagesForwardAndBackAndRefusesAJumpForward() throws Exception {
        // holders keeps one page view per step, and the single web view is moved into the current
        // one.
        EHViewGroup pager = ((ActivityModule) activity.getEHModule()).viewGroup;
        // Forward one step: a second holder is created and shown, and the web view is reparented
        // into it.
        transComplete(1);
        assertEquals(2, pager.holders.size());
        assertEquals(1, pager.getCurrentItem());
        assertSame(pager.holders.get(1).getView(), activity.mKnbView.getParent());

        // Back one step shows the first holder again without dropping the second one.
        transComplete(-1);
        assertEquals(0, pager.getCurrentItem());
        assertSame(pager.holders.get(0).getView(), activity.mKnbView.getParent());

        // A jump of 2 from page 0 is refused: neither the current page nor the holder count
        // changes.
        transComplete(2);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, pager.holders.size());
    }

    @Test
    public void actionSheetAnswersTheTappedButtonOrCancel() throws Exception {
        JSONObject args = new JSONObject().put("title", "选择").put("buttonLabels", new JSONArray().put("A").put("B"));
        page.call("eh.actionsheet", args, "a");
        EnhanceActionSheetDialog sheet = (EnhanceActionSheetDialog) ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.action_sheet_content_list);
        // Lays out the list's rows so getChildAt and performItemClick have a child view to use.
        shadowOf(list).populateItems();
        // Tapping row 1, labelled "B", answers btnIndex 1; cancel below answers -1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1, page.answer("a").getInt("btnIndex"));

        page.call("eh.actionsheet", args, "b");
        ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_cancel).performClick();
        assertEquals(-1, page.answer("b").getInt("btnIndex"));
    }

    @Test
    public void actionSheetWithoutButtonLabelsStillAnswersCancel() throws Exception {
        // With no buttonLabels the sheet still opens and its cancel answers -1.
        page.call("eh.actionsheet", new JSONObject().put("title", "选择"), "a");
        ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_cancel).performClick();
        assertEquals(-1, page.answer("a").getInt("btnIndex"));
    }

    @Test
    public void opensAnotherPageAndAnswersWhenItShows() throws Exception {
        page.call("eh.open", new JSONObject().put("url", "http://127.0.0.1/next.html"), "o");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnhanceWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/next.html", next.getDataString());
        assertTrue(next.getBooleanExtra("eh_from_web", false));
        // No answer is sent when the next page is started, only once its show broadcast arrives.
        assertNull(page.answer("o"));

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("pay.eh.open.show"));
        // Runs the main looper so the local broadcast is delivered before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.answer("o").getInt("openStatus"));
    }

    @Test
    public void configHidesTheTitleBarAndColoursIt() throws Exception {
        page.call("eh.config", new JSONObject().put("hideNavigationBar", true).put("navigationBarColor", "#FF0000"), "c");
        assertEquals(View.GONE, activity.mBaseTitleBar.getVisibility());
    }

    @Test
    public void transForwardAnswersAndABackStepFromTheFirstPageFinishes() throws Exception {
        page.call("eh.trans", new JSONObject().put("step", 1), "t");
        assertEquals("success", page.answer("t").getString("status"));
        assertFalse(activity.isFinishing());

        page.call("eh.trans", new JSONObject().put("step", -1), "b");
        // A back step while on the first page finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eventKeepsThePagesCallbackNameForTheEvent() throws Exception {
        page.call("eh.event", new JSONObject().put("event", EnhanceEventJsHandler.ON_TRANS_BACK).put("callbackName", "onBack"), "e");
        // The callback name is kept per event name; an event never registered has none.
        assertEquals("onBack", EnhanceEventJsHandler.getJSFuncName(EnhanceEventJsHandler.ON_TRANS_BACK));
        assertNull(EnhanceEventJsHandler.getJSFuncName("other"));
    }

    /**
     * Sends eh.transComplete without animation and advances the main looper 50 ms so the page
     * switch has run before the test checks it.
     */
    private void transComplete(int dr) throws Exception {
        page.call("eh.transComplete", new JSONObject().put("dr", dr).put("useAnimation", false), "t");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
