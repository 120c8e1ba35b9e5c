/*
 * A test built on ConfirmScreenTestBase in which the server expects birthday "19900101" for "b1"
 * and the start data opens CompleteBirthdayFragment. Seven digits keep next disabled, a wrong
 * eight-digit date empties the field with no listener event, and the right date yields a response.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.meituan.android.yoda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompleteBirthdayFragmentTest extends ConfirmScreenTestBase {
    @Test
    public void theRightBirthdayPassesAndAWrongOneIsCleared() throws Exception {
        yoda.expect("b1", "birthday", "19900101");
        assertTrue(start("b1", "{\"type\":\"1\",\"typeList\":[[89]]}") instanceof CompleteBirthdayFragment);
        type(R.id.yoda_completebirthday_editText, "1990010");
        assertFalse(view(R.id.yoda_completebirthday_verify_next).isEnabled());

        type(R.id.yoda_completebirthday_editText, "19900102");
        click(R.id.yoda_completebirthday_verify_next);
        // A wrong date shows only as the field emptying. heard must still be empty afterwards.
        await(() -> ((TextView) view(R.id.yoda_completebirthday_editText)).length() == 0);
        assertTrue(heard.isEmpty());

        type(R.id.yoda_completebirthday_editText, "19900101");
        click(R.id.yoda_completebirthday_verify_next);
        await(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("response b1 "));
    }
}
