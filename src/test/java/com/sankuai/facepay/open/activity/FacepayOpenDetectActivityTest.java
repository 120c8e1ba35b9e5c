/*
 * Starts the face photo screen without the camera permission. It checks that the screen requests
 * CAMERA and leaves its content layout empty. It then feeds back a granted result for
 * REQ_CODE_PERMISSION_CAMERA and checks that the take-photo fragment fills the layout.
 */
package com.sankuai.facepay.open.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.fragment.FacepayOpenTakePhotoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacepayOpenDetectActivityTest {

    /** Without the camera permission the screen asks for it, and opens the camera page once it is granted. */
    @Test
    public void asksForTheCameraAndOpensTheTakePhotoPageOnceGranted() {
        FacepayOpenDetectActivity activity = Robolectric.buildActivity(FacepayOpenDetectActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.content_layout));

        // Robolectric does not answer permission requests by itself, so the test calls
        // onRequestPermissionsResult with the request code the screen uses.
        activity.onRequestPermissionsResult(FacepayOpenDetectActivity.REQ_CODE_PERMISSION_CAMERA,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling lets a fragment transaction committed after the grant take effect before the
        // lookup.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof FacepayOpenTakePhotoFragment);
    }
}
