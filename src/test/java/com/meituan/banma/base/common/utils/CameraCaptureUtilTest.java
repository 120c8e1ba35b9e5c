/*
 * Checks how CameraCaptureUtil starts a photo capture. With the camera permission granted, it
 * starts the capture intent for a result, carrying the caller's request code and a content URI for
 * the target file. Without the permission, the permission screen opens, and a refusal there ends
 * in the capture-refused toast. start builds the host activity and initializes CommonAgent before
 * each call.
 */
package com.meituan.banma.base.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.IHostContext;
import com.meituan.banma.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraCaptureUtilTest {
    private static final String CAMERA = "android.permission.CAMERA";

    private Activity start() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // CommonAgent is initialized before the utility runs, with a host context built on this
        // activity's application.
        CommonAgent.init(new IHostContext() {
            public Application getApplication() {
                return activity.getApplication();
            }

            public int getPlatformId() {
                return 12;
            }

            public String getChannel() {
                return "test";
            }

            public String getAppName() {
                return "errand";
            }
        }, false);
        return activity;
    }

    @Test
    public void withTheCameraGrantedTheCameraWritesToTheAppsFile() {
        Activity activity = start();
        // Granting on the application's shadow makes the permission check pass, so the capture
        // starts directly.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        File photo = new File(activity.getCacheDir(), "photo.jpg");
        CameraCaptureUtil.startCameraCapture(activity, photo, 7);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", started.intent.getAction());
        assertEquals(7, started.requestCode);
        // "output" is the capture intent's key for the target location, and the file is handed
        // over as a content URI rather than as a path.
        Uri output = started.intent.getParcelableExtra("output");
        assertEquals("content://com.meituan.banma.paotui.fileprovider/cache/photo.jpg", output.toString());
    }

    @Test
    public void aRefusedCameraEndsWithAToast() {
        Activity activity = start();
        CameraCaptureUtil.startCameraCapture(activity, new File(activity.getCacheDir(), "photo.jpg"), 7);
        // Without the grant, the first activity started is the permission request, not the camera.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        // The screen is built only through create(), and the permission result is then delivered
        // to it by hand.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, asked).create().get();
        // -1 is the platform's denied result for the single camera permission.
        screen.onRequestPermissionsResult(1001, new String[]{CAMERA}, new int[]{-1});
        assertEquals(activity.getString(com.meituan.banma.base.common.R.string.base_common_capture_refused), ShadowToast.getTextOfLatestToast());
    }
}
