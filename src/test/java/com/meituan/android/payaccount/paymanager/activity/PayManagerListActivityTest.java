/*
 * Checks the pay manager list screen against the pay server and host rules. The activity is built
 * through setup, and the test polls until the pay row's label shows the expected text. It then
 * clicks the row and reads the next started intent from the Robolectric shadow to confirm it
 * targets the pay settings activity.
 */
package com.meituan.android.payaccount.paymanager.activity;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payserver.PayHostRule;
import com.meituan.android.payserver.PayServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PayManagerListActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    @Rule
    public final PayHostRule host = new PayHostRule();

    /** The list shows the no-password ways from the pay server; the pay row opens the pay settings. */
    @Test
    public void thePayRowOpensThePaySettings() throws Exception {
        PayManagerListActivity activity = Robolectric.buildActivity(PayManagerListActivity.class).setup().get();
        TextView label = activity.findViewById(R.id.meituan_pay_config_label);
        // The label text comes from the server's answer, so the test polls with waitFor instead of
        // reading it straight after setup.
        waitFor(() -> "美团支付".equals(label.getText().toString()));
        View row = activity.findViewById(R.id.meituan_pay_config);
        row.performClick();
        // This pops the queued intent; if the click started nothing it is null and the next line
        // throws.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MeituanPayManagerActivity.class.getName(), next.getComponent().getClassName());
    }
}
