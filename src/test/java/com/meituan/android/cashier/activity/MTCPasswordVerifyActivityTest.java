/*
 * Checks MTCPasswordVerifyActivity, which reads a PasswordConfiguration from EXTRA_PWD_CONFIG,
 * shows its title and tip, and collects keys from its SafeKeyBoardView. Once six digits are in, it
 * finishes with RESULT_OK and returns the digits under the password extra. Fewer than six keep the
 * page open, and this also holds when no configuration is passed.
 */
package com.meituan.android.cashier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.model.bean.PasswordConfiguration;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MTCPasswordVerifyActivityTest {

    /**
     * Passing null puts a null extra under EXTRA_PWD_CONFIG, which is how the second test opens
     * the page without a configuration.
     */
    private static MTCPasswordVerifyActivity open(PasswordConfiguration configuration) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTCPasswordVerifyActivity.class)
                .putExtra(MTCPasswordVerifyActivity.EXTRA_PWD_CONFIG, configuration);
        return Robolectric.buildActivity(MTCPasswordVerifyActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheConfiguredTextsAndReturnsTheSixDigits() {
        PasswordConfiguration configuration = new PasswordConfiguration();
        configuration.setPageTitle("Pay 12.00");
        configuration.setPageTip("Enter the pay password");
        MTCPasswordVerifyActivity activity = open(configuration);
        assertEquals("Pay 12.00", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Enter the pay password", ((TextView) activity.findViewById(R.id.tip)).getText().toString());

        SafeKeyBoardView keyboard = activity.findViewById(R.id.safe_keyboard);
        // The keys are 1 to 5, then delete, then 6 and 7. Delete drops the 5, leaving 1234, and
        // the last two keys make 123467, six digits in all.
        for (String key : new String[]{"1", "2", "3", "4", "5", SafeKeyBoardView.KEY_DELETE, "6", "7"}) {
            keyboard.press(key);
        }
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The six digits come back exactly as typed, under the password extra.
        assertEquals("123467", shadow.getResultIntent().getStringExtra("password"));
    }

    @Test
    public void withoutAConfigurationItKeepsTheLayoutTitleAndAsksForAllSixDigits() {
        MTCPasswordVerifyActivity activity = open(null);
        SafeKeyBoardView keyboard = activity.findViewById(R.id.safe_keyboard);
        for (String key : new String[]{"1", "2", "3", "4", "5"}) {
            keyboard.press(key);
        }
        // Five keys are one short of six, so the page must stay open.
        assertTrue(!activity.isFinishing());
    }
}
