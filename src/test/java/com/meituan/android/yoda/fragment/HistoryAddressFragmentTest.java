/*
 * Checks the address question with one allowed choice, where the server expects only the Office
 * item's geohash. Next stays disabled until a row is chosen, Home is refused without any callback,
 * and Office ends in a response.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.meituan.android.yoda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryAddressFragmentTest extends ConfirmScreenTestBase {
    @Test
    public void theRightAddressPassesAndAnotherIsRefused() throws Exception {
        yoda.expect("a1", "geolocation", "[\"wx4g1\"]");
        // Here the prompt is a JSON string holding escaped JSON, not an object as in the
        // purchased-deal test.
        assertTrue(start("a1", "{\"type\":\"1\",\"typeList\":[[79]],\"prompt\":\"{\\\"geolocation\\\":{\\\"selectcnt\\\":1,"
                + "\\\"hint\\\":\\\"Where did you order to?\\\",\\\"items\\\":[{\\\"locationDesc\\\":\\\"Home\\\",\\\"geohash\\\":\\\"wx4g0\\\"},"
                + "{\\\"locationDesc\\\":\\\"Office\\\",\\\"geohash\\\":\\\"wx4g1\\\"}]}}\"}") instanceof HistoryAddressFragment);
        // Waits until both items are in the list, since rows exist only once the adapter holds
        // them.
        await(() -> ((RecyclerView) view(R.id.yoda_address_recyclerView)).getAdapter().getItemCount() == 2);
        assertFalse(view(R.id.yoda_address_verify_next).isEnabled());

        tapRow(R.id.yoda_address_recyclerView, "Home");
        click(R.id.yoda_address_verify_next);
        // Next turning enabled again marks the refused answer as handled.
        await(() -> view(R.id.yoda_address_verify_next).isEnabled());
        assertTrue(heard.isEmpty());

        tapRow(R.id.yoda_address_recyclerView, "Office");
        click(R.id.yoda_address_verify_next);
        await(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("response a1 "));
    }
}
