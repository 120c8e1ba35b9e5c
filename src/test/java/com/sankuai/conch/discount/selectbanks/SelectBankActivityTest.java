package com.sankuai.conch.discount.selectbanks;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.GridView;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.PayBaseProvider;
import com.meituan.android.payserver.PayServerRule;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.common.utils.SPUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class SelectBankActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();

    @Before
    public void setUp() {
        // the host app's answers to the pay library: its context, empty values otherwise
        PayBaseConfig.a((PayBaseProvider) Proxy.newProxyInstance(PayBaseProvider.class.getClassLoader(),
                new Class<?>[]{PayBaseProvider.class}, (proxy, method, args) -> method.isDefault()
                        ? InvocationHandler.invokeDefault(proxy, method, args)
                        : method.getReturnType() == Context.class ? RuntimeEnvironment.getApplication()
                        : method.getReturnType() == int.class ? 0
                        : method.getReturnType() == String.class ? "" : null));
        rule.server.discount.banks.put(1L, "Bank A");
        rule.server.discount.banks.put(2L, "Bank B");
    }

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
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 2);
        opened[0].getSupportActionBar().getCustomView().findViewById(R.id.finish_select).performClick();

        assertTrue(opened[0].isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(opened[0]).getResultCode());
        assertEquals("2", SPUtils.getPreferences(opened[0]).getString("selectedBankList", null));
    }

    @Test
    public void withNoBankPickedItAsksForOne() throws Exception {
        SelectBankActivity[] opened = new SelectBankActivity[1];
        openAndWaitForTheBanks(opened);
        opened[0].getSupportActionBar().getCustomView().findViewById(R.id.finish_select).performClick();

        assertFalse(opened[0].isFinishing());
        assertEquals(null, SPUtils.getPreferences(opened[0]).getString("selectedBankList", null));
    }
}
