/*
 * Opens CountryCodeActivity, lays out its list so that rows exist, checks the first row and taps
 * it, and expects the activity to finish with RESULT_OK and the chosen dialling code in the
 * country_code extra.
 */
package com.meituan.ssologin.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.ssologin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The country-code picker: countries sorted by the pinyin of their names, a tap hands the code back. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeActivityTest {
    @Test
    public void pickedCountryCodeIsHandedBack() {
        CountryCodeActivity screen = Robolectric.buildActivity(CountryCodeActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // A RecyclerView creates no child rows until it is measured and laid out, and 1080 by 1920
        // leaves room for rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        TextView first = list.getChildAt(0).findViewById(R.id.mCountryNameText);
        assertEquals("澳大利亚", first.getText().toString());
        // The first row is 澳大利亚, so 61 is the code the tap must hand back.
        list.getChildAt(0).findViewById(R.id.mItem).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("61", shadowOf(screen).getResultIntent().getStringExtra("country_code"));
    }
}
