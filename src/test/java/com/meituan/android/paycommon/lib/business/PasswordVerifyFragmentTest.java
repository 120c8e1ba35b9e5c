/*
 * Checks that digits typed on the password screen's secure keyboard never reach the saved instance
 * state. It types 1, 2 and 3, saves the first fragment's state into an empty Bundle and scans
 * every stored value for the typed digits.
 */
package com.meituan.android.paycommon.lib.business;

import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.meituan.android.cashier.activity.MTCPasswordVerifyActivity;
import com.meituan.android.paybase.widgets.keyboard.SafeKeyBoardView;
import com.meituan.android.paycommon.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordVerifyFragmentTest {

    @Test
    public void typedDigitsStayOutOfTheSavedState() {
        MTCPasswordVerifyActivity activity = Robolectric.buildActivity(MTCPasswordVerifyActivity.class).setup().get();
        SafeKeyBoardView keyboard = activity.findViewById(R.id.safe_keyboard);
        for (String key : new String[]{"1", "2", "3"}) {
            keyboard.press(key);
        }
        Bundle saved = new Bundle();
        // Only the first fragment the manager holds is saved, so a digit kept by any other
        // fragment is not checked.
        activity.getSupportFragmentManager().getFragments().get(0).onSaveInstanceState(saved);
        for (String key : saved.keySet()) {
            // String.valueOf turns each value, null included, into text, so a stored "123" fails
            // the assertion and the key is reported as its message.
            assertFalse(key, String.valueOf(saved.get(key)).contains("123"));
        }
    }
}
