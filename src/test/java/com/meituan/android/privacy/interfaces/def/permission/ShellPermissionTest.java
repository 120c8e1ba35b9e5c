/*
 * Robolectric tests of the guard from Privacy.createPermissionGuard. The first test checks the
 * codes checkPermission returns for names that stand for system permissions. The second queues two
 * requestPermission calls on one activity and feeds PermissionResultFrg its results by hand. This
 * shows that the system dialog is opened for one request at a time and that callbacks come in
 * request order. asked reads which permission the most recent dialog intent named.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionResultFrg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShellPermissionTest {

    @Test
    public void checkAnswersByTheSystemPermissionsBehindTheName() {
        IPermissionGuard guard = Privacy.createPermissionGuard();
        // "Unknown.thing" yields -8. "Calendar.write" yields -4 while WRITE_CALENDAR is not
        // granted and 2 once it is, and the "__checkOnly" token turns the ungranted answer into
        // -14.
        assertEquals(-8, guard.checkPermission(RuntimeEnvironment.getApplication(), "Unknown.thing", "token"));
        assertEquals(-4, guard.checkPermission(RuntimeEnvironment.getApplication(), "Calendar.write", "token"));
        assertEquals(-14, guard.checkPermission(RuntimeEnvironment.getApplication(), "Calendar.write", "__checkOnly"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        assertEquals(2, guard.checkPermission(RuntimeEnvironment.getApplication(), "Calendar.write", "token"));
    }

    /** The permission that the system dialog was last opened for. */
    static String asked(Activity activity) {
        // getNextStartedActivityForResult takes the intent off Robolectric's queue, so each call
        // sees the next dialog started after the last one read.
        return shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0];
    }

    @Test
    public void requestsAreAskedOneAtATimeAndAnsweredInOrder() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> seen = new ArrayList<>();
        IPermissionGuard guard = Privacy.createPermissionGuard();
        guard.requestPermission(activity, "Camera", "token", (permission, status) -> seen.add(permission + " " + status));
        guard.requestPermission(activity, "Locate.once", "token", (permission, status) -> seen.add(permission + " " + status));
        // Running posted main-looper work fires no callback yet, because no result has been given
        // and only the first dialog, for CAMERA, is open.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, seen.size());
        assertEquals(Manifest.permission.CAMERA, asked(activity));

        PermissionResultFrg frg = (PermissionResultFrg) activity.getFragmentManager().findFragmentByTag(PermissionResultFrg.TAG);
        // CAMERA is granted on the shadow application as well as in the result array. The callback
        // then reports "Camera 2", matching the code checkPermission gives for a granted
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        frg.onRequestPermissionsResult(PermissionResultFrg.REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera 2", seen.get(0));
        // The second dialog, for ACCESS_FINE_LOCATION behind "Locate.once", opens only after the
        // first request was answered.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked(activity));

        // The fragment is looked up again by its tag before the second result is delivered.
        frg = (PermissionResultFrg) activity.getFragmentManager().findFragmentByTag(PermissionResultFrg.TAG);
        frg.onRequestPermissionsResult(PermissionResultFrg.REQUEST_CODE,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // A denial without a shadow grant reports -4, the same code checkPermission gave for an
        // ungranted permission.
        assertEquals("Locate.once -4", seen.get(1));
        assertEquals(2, seen.size());
    }
}
