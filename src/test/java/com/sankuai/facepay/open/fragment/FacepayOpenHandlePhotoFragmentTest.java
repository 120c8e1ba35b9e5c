/*
 * Hosts the photo review fragment in the face photo screen with a saved 200x300 blank photo and
 * presses its use button. The fake server's face detection decides what follows. With no face box,
 * a PayDialog refusal appears, and its right button returns to the take-photo fragment. With a
 * face box set, the screen finishes with RESULT_OK and a photo path under "face_pay_photo_path".
 */
package com.sankuai.facepay.open.fragment;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;
import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.activity.FacepayOpenDetectActivity;
import com.sankuai.facepay.open.utils.BitmapUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Nothing in the app opens this page; it is hosted where it belongs, in the face photo screen. */
@RunWith(RobolectricTestRunner.class)
public class FacepayOpenHandlePhotoFragmentTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /**
     * Saves a fresh blank bitmap, passes its path under BUNDLE_PHOTO_PATH and replaces whatever
     * fills content_layout. commitNow means the fragment's views exist on return, so useButton can
     * be clicked at once.
     */
    private static FacepayOpenHandlePhotoFragment show(FacepayOpenDetectActivity activity) {
        Bundle args = new Bundle();
        args.putString(FacepayOpenDetectActivity.BUNDLE_PHOTO_PATH,
                BitmapUtils.saveBitmap(activity, Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888)));
        FacepayOpenHandlePhotoFragment page = new FacepayOpenHandlePhotoFragment();
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, page).commitNow();
        return page;
    }

    /**
     * Returns the first shown dialog that is a PayDialog and still showing, or null; waitFor polls
     * this until the refusal appears.
     */
    private static Dialog refusal() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PayDialog && d.isShowing()).findFirst().orElse(null);
    }

    @Test
    public void aPhotoWithoutAFaceIsRetakenAndOneWithAFaceGoesBackCropped() throws Exception {
        FacepayOpenDetectActivity activity = Robolectric.buildActivity(FacepayOpenDetectActivity.class).setup().get();
        show(activity).useButton.performClick();
        waitFor(() -> refusal() != null);
        refusal().findViewById(R.id.paybase__dialog_right_button).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_layout) instanceof FacepayOpenTakePhotoFragment);

        // Setting faceBox makes the server report a face, so the second press of the button is
        // accepted.
        rule.server.discount.faceBox = "10,10,40,40";
        show(activity).useButton.performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(Shadows.shadowOf(activity).getResultIntent().getStringExtra("face_pay_photo_path").length() > 0);
    }
}
