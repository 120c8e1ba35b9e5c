/*
 * Follows a contact-list request from a page that lacks the contacts permission. The bridge starts
 * an intent that the package manager resolves to the permission activity, and the test launches
 * that activity with the same intent. The activity must ask for write and then read contacts, and
 * must finish once both are denied.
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
        // Resolving through the package manager checks that the intent's action is actually mapped
        // to the permission activity, not just that the action string is set.
        ResolveInfo target = page.getPackageManager().resolveActivity(intent, 0);
        assertEquals(RequestPermissionActivity.class.getName(), target.activityInfo.name);

        // Setting the class name explicitly lets Robolectric build the resolved activity from this
        // intent.
        intent.setClassName(page, target.activityInfo.name);
        ActivityController<RequestPermissionActivity> controller =
                Robolectric.buildActivity(RequestPermissionActivity.class, intent).setup();
        RequestPermissionActivity screen = controller.get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // The array order matters: write contacts is asked before read contacts.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS}, asked);

        // The request code is taken from the recorded request, so the denied result matches the
        // request the screen made.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
    }
}
