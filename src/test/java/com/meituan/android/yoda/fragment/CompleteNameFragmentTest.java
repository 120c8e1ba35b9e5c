/*
 * A test in which CompleteNameFragment shows the prompt "Li ***" and takes the hidden part of the
 * name in the second child of its input view, checked against the server's expected filledName "Li
 * Lei". The prompt is a JSON string inside the start JSON, so its quotes are escaped twice.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompleteNameFragmentTest extends ConfirmScreenTestBase {
    private TextView hidden() {
        return (TextView) ((ViewGroup) view(R.id.yoda_cn_textSuccessInputView)).getChildAt(1);
    }

    @Test
    public void theHiddenPartOfTheNameCompletesIt() throws Exception {
        yoda.expect("n1", "filledName", "Li Lei");
        start("n1", "{\"type\":\"1\",\"typeList\":[[100]],"
                + "\"prompt\":\"{\\\"message\\\":\\\"Complete your name\\\",\\\"name\\\":\\\"Li ***\\\"}\"}");
        await(() -> "Complete your name".contentEquals(((TextView) view(R.id.yoda_cn_textView2)).getText()));
        hidden().setText("Le");
        // Two letters keep next disabled.
        assertFalse(view(R.id.yoda_cName_btn_next).isEnabled());

        hidden().setText("Lee");
        click(R.id.yoda_cName_btn_next);
        // The wrong "Lee" empties the hidden field and produces no listener event.
        await(() -> hidden().length() == 0);
        assertTrue(heard.isEmpty());

        hidden().setText("Lei");
        click(R.id.yoda_cName_btn_next);
        await(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("response n1 "));
        // Only one response code was issued across both attempts, so the wrong attempt got none.
        assertEquals(1, yoda.responseCodes.size());
    }
}
