/*
 * Gives each confirm-screen test a running API server, a host activity and a log of listener
 * callbacks, and drives the screens through them. startServer publishes the server address and
 * builds the caller. start registers the page data, begins the verification, catches the activity
 * it launches and builds it. After that, page, view, type, click and tapRow act on whatever
 * fragment fills the content area at that moment, and await polls a condition while running the
 * main looper.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaConfirmActivity;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.YodaApi;

/** A verification that the app starts, with the verification server stand-in behind it. */
abstract class ConfirmScreenTestBase {
    ApiServer server;
    YodaApi yoda;
    FragmentActivity caller;
    YodaConfirmActivity screen;
    /**
     * CopyOnWriteArrayList lets callbacks add entries while the test thread reads the list or
     * prints it in await's failure message.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    /**
     * Each entry starts with the callback kind and the request code, so tests can match on
     * prefixes such as "response r1 ".
     */
    final YodaResponseListener listener = new YodaResponseListener() {
        @Override
        public void onYodaResponse(String requestCode, String responseCode) {
            heard.add("response " + requestCode + " " + responseCode);
        }

        @Override
        public void onCancel(String requestCode) {
            heard.add("cancel " + requestCode);
        }

        @Override
        public void onError(String requestCode, Error error) {
            heard.add("error " + requestCode + " " + error.code);
        }
    };

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        yoda = YodaApi.register(server);
        System.setProperty("yoda.host", server.baseUrl());
        caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Cleared so that a later test in the same JVM never sees this server's address.
        System.clearProperty("yoda.host");
        server.stop();
    }

    /** Starts the verification as the app does and opens the confirm screen that it asks for. */
    Fragment start(String requestCode, String page) throws Exception {
        yoda.open(requestCode, new JSONObject(page));
        YodaConfirm.getInstance(caller, listener).startConfirm(requestCode);
        Intent[] started = new Intent[1];
        // The launch may come only after the library's own work, so this polls. Once an intent is
        // caught, the first clause keeps it, and no later getNextStartedActivity call can replace
        // it.
        await(() -> started[0] != null || (started[0] = shadowOf(caller).getNextStartedActivity()) != null);
        screen = Robolectric.buildActivity(YodaConfirmActivity.class, started[0]).setup().get();
        return page();
    }

    Fragment page() {
        // Idling first commits pending fragment transactions, so the lookup sees the fragment
        // shown last.
        ShadowLooper.idleMainLooper();
        return screen.getSupportFragmentManager().findFragmentById(R.id.yoda_confirm_content);
    }

    View view(int id) {
        // Goes through page() on every call, so after the content switches fragments the id is
        // looked up in the new one.
        return page().getView().findViewById(id);
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    void click(int id) {
        // performClick runs the listener even on a disabled view, so this assert stops a test from
        // tapping a button a user could not tap.
        assertTrue("enabled " + id, view(id).isEnabled());
        view(id).performClick();
    }

    /** Lays the list out, so that its rows are there, and taps the row that shows the text. */
    void tapRow(int listId, String text) {
        View list = view(listId);
        // Without an exact measure and layout, the list has no child rows to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        ((View) withText(list, text).getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The view under the root that shows the text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth-first in child order, so the first match in that order wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each sleeping 10 ms and running 100 ms of looper time. That is about
        // 3 s of wall clock, or 30 s of looper time, before giving up.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The condition is checked once more after the last round, so one met during the final
        // idle still passes.
        assertTrue("condition not met, heard " + heard, condition.getAsBoolean());
    }
}
