/*
 * Opens SelectBankActivity under Robolectric against PayServerRule's fake server holding two
 * banks, picks one or none and presses the finish button in the action bar. It checks whether the
 * screen finishes with RESULT_OK and what is stored under selectedBankList in the preferences.
 */
package com.sankuai.conch.discount.selectbanks;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.meituan.android.payserver.PayServerRule;
import com.sankuai.conch.discount.HostProvider;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.common.utils.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class SelectBankActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();

    @Before
    public void setUp() {
        // Empty user token by default; the refusal test installs a non-empty one over it.
        HostProvider.install();
        rule.server.discount.banks.put(1L, "Bank A");
        rule.server.discount.banks.put(2L, "Bank B");
    }

    /**
     * The activity is handed back through the one-element array because the method already returns
     * the grid; it waits until the grid has an adapter and checks that it holds both banks.
     */
    private static GridView openAndWaitForTheBanks(SelectBankActivity[] opened) throws Exception {
        SelectBankActivity activity = Robolectric.buildActivity(SelectBankActivity.class).setup().get();
        opened[0] = activity;
        waitFor(() -> activity.findViewById(R.id.bank_grid_view) != null
                && ((GridView) activity.findViewById(R.id.bank_grid_view)).getAdapter() != null);
        GridView grid = activity.findViewById(R.id.bank_grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        return grid;
    }

    @Test
    public void thePickedBankIsKeptAndTheScreenCloses() throws Exception {
        SelectBankActivity[] opened = new SelectBankActivity[1];
        GridView grid = openAndWaitForTheBanks(opened);
        // Clicks position 1 with id 2, the second bank; the stored value "2" below is that bank's
        // id.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 2);
        opened[0].getSupportActionBar().getCustomView().findViewById(R.id.finish_select).performClick();

        assertTrue(opened[0].isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(opened[0]).getResultCode());
        assertEquals("2", SPUtils.getPreferences(opened[0]).getString("selectedBankList", null));
    }

    /** A logged-in user whose save the server refuses stays on the list to try again. */
    @Test
    public void aSaveTheServerRefusesKeepsTheScreenOpen() throws Exception {
        HostProvider.install("user-token");
        SelectBankActivity[] opened = new SelectBankActivity[1];
        GridView grid = openAndWaitForTheBanks(opened);
        // Bank 2 is removed after the list has loaded, so it is still shown and can be picked, but
        // the server no longer has it when the selection is saved.
        rule.server.discount.banks.remove(2L);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 2);
        opened[0].getSupportActionBar().getCustomView().findViewById(R.id.finish_select).performClick();

        // Waits for the message view to appear, then runs the main looper so any pending finish
        // would have happened before the check.
        waitFor(() -> opened[0].findViewById(R.id.mt_message) != null);
        ShadowLooper.idleMainLooper();
        assertFalse(opened[0].isFinishing());
    }

    @Test
    public void withNoBankPickedItAsksForOne() throws Exception {
        SelectBankActivity[] opened = new SelectBankActivity[1];
        openAndWaitForTheBanks(opened);
        opened[0].getSupportActionBar().getCustomView().findViewById(R.id.finish_select).performClick();

        // Nothing picked: the screen stays open and nothing is stored.
        assertFalse(opened[0].isFinishing());
        assertEquals(null, SPUtils.getPreferences(opened[0]).getString("selectedBankList", null));
    }
}
