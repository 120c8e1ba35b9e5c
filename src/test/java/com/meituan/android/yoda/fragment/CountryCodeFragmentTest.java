/*
 * Opens the SMS page without a stored mobile number and switches to the country list. It picks a
 * row and checks that the chosen country's name and dialling code come back to the SMS page, then
 * sends a code to a number typed for that country.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.android.yoda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeFragmentTest extends ConfirmScreenTestBase {
    @Test
    public void theChosenCountrysCodeGoesBackToTheSmsPage() throws Exception {
        start("c1", "{\"type\":\"1\",\"typeList\":[[4]],\"mobileInterCode\":\"86\",\"country\":\"China\"}");
        click(R.id.yoda_sms_voice_choose_country_code);
        assertTrue(page() instanceof CountryCodeFragment);
        RecyclerView list = (RecyclerView) view(R.id.yoda_countrycode_recyclerView);
        // The adapter can still be null or empty until the country list arrives, so both are
        // checked before a row is tapped.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tapRow(R.id.yoda_countrycode_recyclerView, "Hong Kong");
        await(() -> page() instanceof SmsFragment);

        assertEquals("+852", ((TextView) view(R.id.yoda_sms_voice_country_code)).getText().toString());
        assertEquals("Hong Kong", ((TextView) view(R.id.yoda_sms_voice_choose_country_code)).getText().toString());
        type(R.id.yoda_sms_voice_editText_phone, "51234567");
        click(R.id.yoda_sms_voice_btn_send_code);
        // The server records sent codes by request code, so this key shows that the send reached
        // it.
        await(() -> yoda.sentCodes.containsKey("c1"));
    }
}
