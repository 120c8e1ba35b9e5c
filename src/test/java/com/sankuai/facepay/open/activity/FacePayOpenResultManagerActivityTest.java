/*
 * Drives the face-pay opening page under Robolectric against the rule's server, whose account and
 * discount state the tests set up and then check. Each test builds the page through open(), and
 * the page's first start-for-result is the face detection screen, which every test takes off the
 * shadow before anything else. Results from the scan and password screens are fed back through the
 * ShadowActivity. Because the page loads cards and calls the server asynchronously, the tests poll
 * with waitFor instead of asserting at once.
 */
package com.sankuai.facepay.open.activity;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;
import com.sankuai.facepay.open.R;
import com.sankuai.facepay.open.bean.FacePayStatus;
import com.sankuai.facepay.open.utils.BitmapUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FacePayOpenResultManagerActivityTest {
    /**
     * Gives the tests the server whose account holds the bound cards and whose discount side
     * records whether face pay is on and with which card.
     */
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /**
     * Builds the page for a user with face pay off and no stored image, carried in the
     * FACE_PAY_STATUS extra; setup() runs the lifecycle through resume, so the page's first
     * start-for-result is already recorded when this returns.
     */
    private static FacePayOpenResultManagerActivity open() {
        FacePayStatus status = new FacePayStatus();
        status.setOnOff(0);
        status.setHasImg(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacePayOpenResultManagerActivity.class)
                .putExtra(FacePayOpenResultManagerActivity.FACE_PAY_STATUS, status);
        return Robolectric.buildActivity(FacePayOpenResultManagerActivity.class, intent).setup().get();
    }

    /** A first opening takes the face photo, then the password page's token, and opens face pay with the one bound card. */
    @Test
    public void aFirstOpeningScansTheFaceChecksThePasswordAndRegistersTheCard() throws Exception {
        // A single bound card lets the page select it by itself, with no card dialog.
        rule.server.account.bindCard(7);
        FacePayOpenResultManagerActivity activity = open();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The scan request must be taken off here, or the later getNextStartedActivityForResult
        // would return it instead of the password page.
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(FacepayOpenDetectActivity.class.getName(), scan.intent.getComponent().getClassName());

        // A blank 60x60 bitmap, saved to a file, serves as the face photo; only its path goes back
        // to the page, in the FACE_PAY_PHOTO_PATH extra.
        String photo = BitmapUtils.saveBitmap(activity, Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        shadow.receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(FacePayOpenResultManagerActivity.FACE_PAY_PHOTO_PATH, photo));
        // The enabled button and the selected card both come from asynchronous work, so the test
        // waits for both before clicking.
        waitFor(() -> activity.findViewById(R.id.facepay_save_id).isEnabled() && activity.mSelectedBankcard != null);

        activity.findViewById(R.id.facepay_save_id).performClick();
        ShadowActivity.IntentForResult password = shadow.getNextStartedActivityForResult();
        // The password check is started through a URI, not a class, so the test matches the
        // intent's data string.
        assertTrue(password.intent.getDataString().startsWith("examplepay://auth/verifypassword"));
        shadow.receiveResult(password.intent, Activity.RESULT_OK,
                new Intent().putExtra("password_token", rule.server.discount.issuePasswordToken()));
        // The page finishes only after the server accepts the token, so the server state is
        // asserted after this wait.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(rule.server.discount.facePayOn);
        // The card id reaches the server as the string "7".
        assertEquals("7", rule.server.discount.faceCardId);
    }

    @Test
    public void withNoBoundCardTheButtonGoesToCardBinding() throws Exception {
        FacePayOpenResultManagerActivity activity = open();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The scan request is discarded; this test never returns a photo.
        shadow.getNextStartedActivityForResult();
        waitFor(() -> activity.findViewById(R.id.facepay_card_layout).getVisibility() == android.view.View.GONE);

        activity.findViewById(R.id.facepay_save_id).performClick();
        // Card binding is started with a plain startActivity whose data is the LINK_BANKCARD
        // string, and face pay stays off on the server.
        assertEquals(FacePayOpenResultManagerActivity.LINK_BANKCARD, shadow.getNextStartedActivity().getDataString());
        assertFalse(rule.server.discount.facePayOn);
    }

    @Test
    public void withTwoCardsTheCardDialogPicksTheOneToPayWith() throws Exception {
        rule.server.account.bindCard(7);
        rule.server.account.bindCard(8);
        FacePayOpenResultManagerActivity activity = open();
        Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // The hidden card layout marks the end of the card lookup, after which the click opens the
        // card dialog.
        waitFor(() -> activity.findViewById(R.id.facepay_card_layout).getVisibility() == android.view.View.GONE);

        activity.findViewById(R.id.facepay_save_id).performClick();
        android.widget.ListView list = activity.bankcardDialog.findViewById(R.id.facepay_choose_bankcard_list);
        // Position 1 is the second card bound, id 8; the view passed is null and the row id is 1.
        list.performItemClick(null, 1, 1);
        // Runs the work the item click posted to the main thread, so the dialog's dismissal and
        // the selection are in place before the assertions.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.bankcardDialog.isShowing());
        assertEquals(8, activity.mSelectedBankcard.getCardId());
    }

    /** A password token that the server refuses leaves the page usable: the spinner goes away. */
    @Test
    public void aRefusedPasswordTokenTakesTheSpinnerAway() throws Exception {
        rule.server.account.bindCard(7);
        FacePayOpenResultManagerActivity activity = open();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        String photo = BitmapUtils.saveBitmap(activity, Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        shadow.receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(FacePayOpenResultManagerActivity.FACE_PAY_PHOTO_PATH, photo));
        waitFor(() -> activity.findViewById(R.id.facepay_save_id).isEnabled() && activity.mSelectedBankcard != null);

        activity.findViewById(R.id.facepay_save_id).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("password_token", "used"));
        // The spinner is up right after the password result, while the open request is in flight.
        assertTrue(activity.mProgressDialog.isShowing());
        // The page clears its mProgressDialog field when the refusal arrives, so the test waits
        // for null, not for a hidden dialog.
        waitFor(() -> activity.mProgressDialog == null);
    }
}
