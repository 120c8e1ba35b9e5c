/*
 * Signs in through QuickLoginActivity against the platform servers that QuickPlatformsTest sets
 * up. Account type 2 goes through b's password-and-captcha flow, and type 1 through e's SMS-code
 * flow. Each test types into fields and clicks, then uses await to run the main looper until the
 * server's answer shows. A wrong attempt must show the error text and keep the screen open; the
 * right one must finish with RESULT_OK and leave the account in QuickPublishModel.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.modules.quick.model.QuickPublishModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Signing in to a take-out platform's own account on the older quick-publish login screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest extends QuickPlatformsTest {

    /**
     * Type 2 is paired with b's account here and type 1 with e's mobile number.
     */
    static Activity open(int accountType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickLoginActivity.class)
                .putExtra(QuickLoginActivity.ACCOUNT_TYPE, accountType);
        return Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
    }

    /**
     * Looks the field up under the given view, so it works both on the decor view and on a single
     * tab page.
     */
    static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    @Test
    public void passwordSignInRefusesAWrongPasswordThenAsksForTheCaptchaAndPassesWithIt() throws Exception {
        Activity activity = open(2);
        type(activity.getWindow().getDecorView(), R.id.account_name, "shop-b");
        type(activity.getWindow().getDecorView(), R.id.account_password, "Wrong#1");
        activity.findViewById(R.id.account_login).performClick();
        View verify = activity.findViewById(R.id.verify_view);
        // A wrong password alone brings up the captcha view, together with the error text and a
        // loaded captcha image.
        await(() -> verify.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_text).getVisibility());
        assertEquals("用户名或密码错误", ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.image_verify_code)).getDrawable()).getBitmap());
        assertFalse(activity.isFinishing());

        // The right password with the code that the captcha shows signs in and closes the screen.
        type(activity.getWindow().getDecorView(), R.id.account_password, "Right#1");
        // b is asked for the captcha of the last token it issued, which is the one the screen is
        // showing.
        type(activity.getWindow().getDecorView(), R.id.verify_code, b.captchaOf(b.lastToken()));
        activity.findViewById(R.id.account_login).performClick();
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("shop-b", QuickPublishModel.getInstance(2).getPlatformAccount());
    }

    @Test
    public void smsSignInSendsACodeAndPassesOnlyWithIt() {
        Activity activity = open(1);
        // The second tab's page: the sign-in by mobile number and SMS code.
        View page = (View) activity.findViewById(R.id.mobile_login).getParent();
        type(page, R.id.mobile, "13800000000");
        page.findViewById(R.id.getCode).performClick();
        // The code button turns disabled once sending has started; that is the sign the request
        // went out.
        await(() -> !page.findViewById(R.id.getCode).isEnabled());
        String code = e.verifyCodeOf("13800000000");
        assertNotNull(code);

        // A wrong code is any value other than the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(page, R.id.dynamicCode, code.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.mobile_login).performClick();
        TextView error = (TextView) page.findViewById(R.id.error_text);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("短信验证码错误", error.getText().toString());
        assertFalse(activity.isFinishing());

        type(page, R.id.dynamicCode, code);
        page.findViewById(R.id.mobile_login).performClick();
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The account kept for this platform is the mobile number, not e's account name.
        assertEquals("13800000000", QuickPublishModel.getInstance(1).getPlatformAccount());
    }
}
