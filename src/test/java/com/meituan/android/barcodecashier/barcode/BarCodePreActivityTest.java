/*
 * Checks how BarCodePreActivity chooses where to go from the account state on the server held by
 * PayServerRule. With a card and no pay password, it starts BarCodeActivity with a fresh page and
 * finishes. With a password but no card, it shows BarCodeBindCardFragment. With both, it starts
 * BarcodeVerifyPwdActivity, whose keyboard refuses a wrong password and opens the pay code on the
 * right one.
 */
package com.meituan.android.barcodecashier.barcode;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.config.MTPayProvider;
import com.meituan.android.payserver.PayServerRule;

import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BarCodePreActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();

    @Before
    public void setUp() {
        // Every method of the provider handed to MTPayConfig.a returns null.
        MTPayConfig.a(RuntimeEnvironment.getApplication(), (MTPayProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MTPayProvider.class}, (proxy, method, args) -> null));
    }

    /**
     * Waits for whichever outcome the pre page reaches first: finishing, starting an activity, or
     * placing a fragment in R.id.content. It then pops the started intent, which is null when the
     * outcome was only a fragment.
     */
    private static Intent next(BarCodePreActivity activity) throws Exception {
        waitFor(() -> activity.isFinishing() || Shadows.shadowOf(activity).peekNextStartedActivity() != null
                || activity.getSupportFragmentManager().findFragmentById(R.id.content) != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withABoundCardOpensThePayCodeWithAFreshCode() throws Exception {
        rule.server.account.bindCard(7, "Per payment", "500.00");
        BarCodePreActivity activity = Robolectric.buildActivity(BarCodePreActivity.class).setup().get();
        Intent intent = next(activity);
        assertEquals(BarCodeActivity.class.getName(), intent.getComponent().getClassName());
        BarcodePageInfo page = (BarcodePageInfo) intent.getSerializableExtra("barcodeInfo");
        // A fresh token is 18 digits: 28 followed by 16 more.
        assertTrue(page.getPaycodeTokens().get(0).matches("28\\d{16}"));
        assertEquals("银行卡(7)", page.getPayInfo().get(0).getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void asksForThePasswordOnceOneIsSetAndToBindACardWithoutOne() throws Exception {
        rule.server.setPayPassword("135790");
        BarCodePreActivity noCard = Robolectric.buildActivity(BarCodePreActivity.class).setup().get();
        // With no card there is no intent; the bind card fragment is shown in its place.
        assertEquals(null, next(noCard));
        assertTrue(noCard.getSupportFragmentManager().findFragmentById(R.id.content) instanceof BarCodeBindCardFragment);

        rule.server.account.bindCard(7, "Per payment", "500.00");
        BarCodePreActivity withCard = Robolectric.buildActivity(BarCodePreActivity.class).setup().get();
        assertEquals(BarcodeVerifyPwdActivity.class.getName(), next(withCard).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefusedOnItsPageAndTheRightOneOpensThePayCode() throws Exception {
        rule.server.setPayPassword("135790");
        rule.server.account.bindCard(7, "Per payment", "500.00");
        BarCodePreActivity pre = Robolectric.buildActivity(BarCodePreActivity.class).setup().get();
        BarcodeVerifyPwdActivity verify = Robolectric.buildActivity(BarcodeVerifyPwdActivity.class, next(pre)).setup().get();
        // Each character of the typed string is pressed as its own key on this keyboard.
        SafeKeyBoardView keyboard = verify.findViewById(R.id.safe_keyboard);
        "111111".chars().forEach(key -> keyboard.press(String.valueOf((char) key)));
        TextView tip = verify.findViewById(R.id.error_tip);
        waitFor(tip::isShown);
        assertEquals("支付密码错误", tip.getText().toString());

        "135790".chars().forEach(key -> keyboard.press(String.valueOf((char) key)));
        waitFor(verify::isFinishing);
        assertEquals(BarCodeActivity.class.getName(), Shadows.shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }
}
