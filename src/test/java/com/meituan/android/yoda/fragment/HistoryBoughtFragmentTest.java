/*
 * Checks the purchased-deal question, which needs two choices; the server expects deal ids 101 and
 * 103. One tap leaves Next disabled, and Noodles plus Cinema (101, 102) is refused with no
 * callback. Tapping Cinema again and then Coffee gives 101 and 103 and a response.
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
public class HistoryBoughtFragmentTest extends ConfirmScreenTestBase {
    @Test
    public void theTwoBoughtDealsPassAndOthersAreRefused() throws Exception {
        yoda.expect("d1", "purchaseddeal", "[\"101\",\"103\"]");
        assertTrue(start("d1", "{\"type\":\"1\",\"typeList\":[[69]],\"prompt\":{\"purchaseddeal\":{\"selectcnt\":2,"
                + "\"hint\":\"Which two did you buy?\",\"items\":[{\"dealid\":101,\"couponTitle\":\"Noodles\"},"
                + "{\"dealid\":102,\"couponTitle\":\"Cinema\"},{\"dealid\":103,\"couponTitle\":\"Coffee\"}]}}}")
                instanceof HistoryBoughtFragment);
        // This screen uses the same list and button ids as the address screen.
        await(() -> ((RecyclerView) view(R.id.yoda_address_recyclerView)).getAdapter().getItemCount() == 3);

        tapRow(R.id.yoda_address_recyclerView, "Noodles");
        assertFalse(view(R.id.yoda_address_verify_next).isEnabled());
        tapRow(R.id.yoda_address_recyclerView, "Cinema");
        click(R.id.yoda_address_verify_next);
        await(() -> view(R.id.yoda_address_verify_next).isEnabled());
        assertTrue(heard.isEmpty());

        // A second tap on a chosen row is relied on to clear it, leaving only Noodles before
        // Coffee is added.
        tapRow(R.id.yoda_address_recyclerView, "Cinema");
        tapRow(R.id.yoda_address_recyclerView, "Coffee");
        click(R.id.yoda_address_verify_next);
        await(() -> !heard.isEmpty());
        assertTrue(heard.get(0), heard.get(0).startsWith("response d1 "));
    }
}
