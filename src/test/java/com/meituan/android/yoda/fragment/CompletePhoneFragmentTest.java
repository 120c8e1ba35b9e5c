/*
 * A test in which CompletePhoneFragment shows the prompt "138****5678": its first child shows
 * "138" and the hidden digits go into the second child. The server expects filledMobile
 * "13812345678". Three digits keep next disabled, a wrong "1235" produces no event, and "1234"
 * completes the number and yields a response.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompletePhoneFragmentTest extends ConfirmScreenTestBase {
    private TextView hidden() {
        return (TextView) ((ViewGroup) view(R.id.yoda_cp_textInputView)).getChildAt(1);
    }

    @Test
    public void theHiddenDigitsCompleteTheMobile() throws Exception {
        yoda.expect("p1", "filledMobile", "13812345678");
        assertTrue(start("p1", "{\"type\":\"1\",\"typeList\":[[87]],"
                + "\"prompt\":\"{\\\"mobile\\\":\\\"138****5678\\\"}\"}") instanceof CompletePhoneFragment);
        await(() -> "138".contentEquals(((TextView) ((ViewGroup) view(R.id.yoda_cp_textInputView)).getChildAt(0)).getText()));
        hidden().setText("123");
        assertFalse(view(R.id.yoda_cPhone_btn_next).isEnabled());

        hidden().setText("1235");
        click(R.id.yoda_cPhone_btn_next);
        // After a wrong answer the field is not emptied as on the birthday and name pages. The
        // button turning enabled again is the sign the server has answered.
        await(() -> view(R.id.yoda_cPhone_btn_next).isEnabled());
        assertTrue(heard.isEmpty());

        hidden().setText("1234");
        click(R.id.yoda_cPhone_btn_next);
        await(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("response p1 "));
    }
}
