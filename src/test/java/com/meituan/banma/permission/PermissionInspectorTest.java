/*
 * Covers PermissionInspector's request flow for the camera group, using one listener that logs
 * each callback as a string. Permissions already held go straight to succeed and finish, with no
 * activity started. Missing ones start PermissionActivity, whose result call reports the denial,
 * finishes the screen and clears its static pendingListener. A due rationale stops before any
 * activity starts; the Rationale it hands out can resume to start PermissionActivity, or cancel to
 * end in cancel and finish.
 */
package com.meituan.banma.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionInspectorTest {
    /**
     * The success entry lists exactly this string, so the camera group is expected to resolve to
     * this one permission.
     */
    private static final String CAMERA = "android.permission.CAMERA";
    private Activity activity;
    /**
     * Entries accumulate in call order; JUnit creates a new test instance per method, so each test
     * starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each callback logs its name and the list it got, e.g. "succeed [android.permission.CAMERA]",
     * so one list comparison checks both order and content.
     */
    private final PermissionResultListener listener = new PermissionResultListener() {
        @Override
        public void onSucceed(int requestCode, List<String> granted) {
            events.add("succeed " + granted);
        }

        @Override
        public void onDenied(int requestCode, List<String> denied) {
            events.add("denied " + denied);
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }
    };

    @Before
    public void setUp() {
        // A freshly set-up activity per test; Robolectric grants no runtime permission unless a
        // test grants it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void heldPermissionsAreAnsweredWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        PermissionInspector.with(activity).permission(Permission.Group.CAMERA).callback(listener).start();
        assertEquals(Arrays.asList("succeed [" + CAMERA + "]", "finish"), events);
        // A null next started activity shows that no PermissionActivity was launched for held
        // permissions.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingPermissionsAreAskedThroughPermissionActivity() {
        PermissionInspector.with(activity).permission(Permission.Group.CAMERA).callback(listener).start();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());

        // Only create() is run; the result is then delivered directly with request code 1001 and
        // -1, which is PackageManager.PERMISSION_DENIED.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked).create().get();
        assertFalse(screen.isFinishing());
        screen.onRequestPermissionsResult(1001, new String[]{CAMERA}, new int[]{-1});
        assertEquals(Arrays.asList("denied [" + CAMERA + "]", "finish"), events);
        assertTrue(screen.isFinishing());
        // The static listener is null after the result, so it is not kept past this request.
        assertEquals(null, PermissionActivity.pendingListener);
    }

    @Test
    public void aDueRationaleHoldsTheRequestUntilResumedOrCancelled() {
        // With the rationale flag set, the inspector hands out a Rationale instead of starting the
        // request activity.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        final Rationale[] held = new Rationale[1];
        PermissionInspector.with(activity).permission(Permission.Group.CAMERA).callback(listener)
                .rationale(new RationaleListener() {
                    @Override
                    public void onRationale(int requestCode, Rationale rationale, String[] permissions) {
                        held[0] = rationale;
                    }
                }).start();
        assertNotNull(held[0]);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // A permission whose rationale is due does not count as always denied, even though it is
        // not granted.
        assertFalse(PermissionInspector.hasAlwaysDeniedPermission(activity, Arrays.asList(CAMERA)));

        held[0].resume();
        assertEquals(PermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Cancel after resume still ends in exactly cancel then finish; no denied or succeed entry
        // is logged.
        held[0].cancel();
        assertEquals(Arrays.asList("cancel", "finish"), events);
    }

    @Test
    public void aPermissionWithoutRationaleIsDeniedForGood() {
        // Not granted and with no rationale, it counts as always denied; granting alone makes the
        // result false.
        assertTrue(PermissionInspector.hasAlwaysDeniedPermission(activity, Arrays.asList(CAMERA)));
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertFalse(PermissionInspector.hasAlwaysDeniedPermission(activity, Arrays.asList(CAMERA)));
    }
}
