/*
 * Follows getContactList, sent without contact permission, into RequestPermissionActivity under
 * Robolectric. Each test builds a bridge on a plain Activity, dispatches the command, takes the
 * intent the page started and launches the permission screen with it. The first test checks that
 * the intent resolves to that screen, that the screen asks for write and read contacts, and that a
 * denial finishes it. The second checks that a grant is answered to the page through its WebView.
 */
package com.meituan.android.mtnb.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.meituan.android.mtnb.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    @Test
    public void contactListWithoutPermissionOpensThePermissionScreenWhichAsksAndCloses() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridge bridge = new JsBridge.Builder().build();
        bridge.setActivity(page);
        bridge.setWebView(new WebView(page));

        bridge.dispatchMessage("{\"module\":\"system\",\"command\":\"getContactList\",\"callbackId\":\"cb1\",\"data\":{}}");

        Intent intent = shadowOf(page).getNextStartedActivity();
        // Resolving through the package manager shows that this intent is declared for the
        // permission screen, not merely that some intent was started.
        ResolveInfo target = page.getPackageManager().resolveActivity(intent, 0);
        assertEquals(RequestPermissionActivity.class.getName(), target.activityInfo.name);

        // Robolectric does not route the intent, so it is pointed at the resolved class before
        // launching.
        intent.setClassName(page, target.activityInfo.name);
        ActivityController<RequestPermissionActivity> controller =
                Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup();
        RequestPermissionActivity screen = controller.get();
        // The screen asks during setup, so the request can be read straight after launch.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, asked);

        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
    }

    @Test
    public void contactsGrantedOnThePermissionScreenReachThePage() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridge bridge = new JsBridge.Builder().build();
        bridge.setActivity(page);
        WebView webView = new WebView(page);
        bridge.setWebView(webView);
        bridge.dispatchMessage("{\"module\":\"system\",\"command\":\"getContactList\",\"callbackId\":\"cb1\",\"data\":{}}");

        // Points the intent at the screen directly, since routing is covered by the test above.
        Intent intent = shadowOf(page).getNextStartedActivity().setClass(page, RequestPermissionActivity.class);
        RequestPermissionActivity screen = Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup().get();
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The grant's answer is posted to the main looper, so it is drained before the page's last
        // load is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.contains("\"callbackId\":\"cb1\"") && js.contains("\"granted\":true"));
    }
}
