/*
 * Tests the add and remove calendar event handlers against a fake calendar provider registered
 * under the "com.android.calendar" authority. The page first gets calendar permission through the
 * permission module and then sends add and remove intents. Each handler's reply is read from the
 * JavaScript last evaluated on the page's web view and parsed as JSON. Adding stores
 * "#taskId:eventId" under calendar_task_key; removing uses it to find and delete the event, and a
 * second removal of the same task answers -4.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.dianping.titans.js.BridgePage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.banma.paotui.mrn.ErrandCryptModuleTest.Answer;
import com.meituan.banma.paotui.mrn.bridgemodule.ErrandPermissionModule;
import com.meituan.banma.paotui.utility.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CalendarEventHandlerTest {
    /**
     * start is in milliseconds and duration in seconds: the asserted dtend is 1700000000000 + 600
     * × 1000 = 1700000600000.
     */
    private static final String EVENT = "{\"taskId\":\"t1\",\"title\":\"取件提醒\",\"notes\":\"单号 42 \",\"url\":\"http://127.0.0.1/o\",\"start\":1700000000000,\"duration\":600}";

    /** The phone's calendar: one calendar, and the events written to it. */
    public static class PhoneCalendar extends ContentProvider {
        /**
         * Static, so the test can read what the provider instance stored; setUp empties it before
         * each test.
         */
        static final java.util.Map<Long, ContentValues> events = new java.util.HashMap<>();
        /** The id of the next event; no two events, even a removed one, share one. */
        static long nextId = 100;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query answers one row with _id 1, whatever the selection, so the handler
            // always finds one calendar.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            cursor.addRow(new Object[]{1L});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Post-increment hands out 100 first, then 101, and so on.
            long id = nextId++;
            events.put(id, values);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // put stores the values either way; the count is 1 only if the id was already present.
            return events.put(ContentUris.parseId(uri), values) == null ? 0 : 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // An unknown id removes nothing and reports 0 rows.
            return events.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void setUp() {
        // The app does this at its start.
        CommonSPUtil.init(RuntimeEnvironment.getApplication());
        PhoneCalendar.events.clear();
        // Registers the provider under the calendar authority, so the handlers' content URIs reach
        // it.
        Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
    }

    private JSONObject send(BridgePage page, String action, String data) throws Exception {
        Intent intent = new Intent(action).putExtra("data", data);
        (action.startsWith("paotuib:add") ? new AddCalendarEventHandler() : new RemoveCalendarEventHandler()).handle(page.activity, intent);
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        // The reply is the text after "titansPublish(" (14 characters) up to, but not including,
        // the last character; "…titansPublish({…})" yields "{…}".
        return new JSONObject(script.substring(script.indexOf("titansPublish(") + 14, script.length() - 1));
    }

    @Test
    public void pageAddsAnEventToTheCalendarAndRemovesItAgain() throws Exception {
        BridgePage page = new BridgePage();
        // The page asks for the calendar first; the system asks the user, who allows it.
        ReactApplicationContext react = new ReactApplicationContext(page.activity.getApplication());
        // Resuming the host gives the React context a current activity for the permission request.
        react.onHostResume(page.activity);
        JavaOnlyMap type = new JavaOnlyMap();
        type.putString("permissionType", "Calendar.write");
        Answer asked = new Answer();
        new ErrandPermissionModule(react).requestPermission(type, asked);
        shadowOf(Looper.getMainLooper()).idle();
        String[] calendar = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        shadowOf(page.activity.getApplication()).grantPermissions(calendar);
        // The user's answer is delivered by hand to the fragment the module added under this tag,
        // with request code 1 and both permissions granted.
        page.activity.getFragmentManager().findFragmentByTag("errand_permission_request")
                .onRequestPermissionsResult(1, calendar, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The module resolves 0 once the permission is granted.
        assertEquals(0, asked.value);

        JSONObject added = send(page, "paotuib:add_calendar_event", EVENT);
        assertEquals("add_calendar_event_callback", added.getString("action"));
        assertEquals(0, added.getInt("code"));
        String saved = SPUtil.getString("calendar_task_key", "");
        assertTrue(saved.startsWith("#t1:"));
        // substring(4) skips "#t1:", so a stored "#t1:100" gives event id 100.
        ContentValues event = PhoneCalendar.events.get(Long.parseLong(saved.substring(4)));
        assertEquals("取件提醒", event.getAsString("title"));
        assertEquals(1700000600000L, (long) event.getAsLong("dtend"));

        JSONObject removed = send(page, "paotuib:remove_calendar_event", "{\"taskId\":\"t1\"}");
        assertEquals(0, removed.getInt("code"));
        // Removing the event also empties the stored task key.
        assertEquals("", SPUtil.getString("calendar_task_key", ""));
        assertTrue(PhoneCalendar.events.isEmpty());
        // A task that is no longer stored answers -4.
        assertEquals(-4, send(page, "paotuib:remove_calendar_event", "{\"taskId\":\"t1\"}").getInt("code"));
    }
}
