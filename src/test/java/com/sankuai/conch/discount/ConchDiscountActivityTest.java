package com.sankuai.conch.discount;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.meituan.android.payserver.PayServerRule;
import com.sankuai.ehwebview.EHWebViewManager;
import com.sankuai.conch.discount.search.activity.SearchActivity;
import com.sankuai.conch.discount.search.bean.CreditCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ConchDiscountActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();

    @Before
    public void setUp() {
        HostProvider.install();
        rule.server.discount.cards.put("Gold card", "https://cards.example/gold");
    }

    @After
    public void tearDown() {
        // the discount screen sets the web views' parameter listener for the whole app
        EHWebViewManager.getInstance().setAnalyzeParamsListener(null);
    }

    @Test
    public void withoutALocationThePageSaysSoAndItsSearchFindsTheCreditCards() throws Exception {
        ConchDiscountActivity activity = Robolectric.buildActivity(ConchDiscountActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_location_failed).getVisibility());

        activity.getSupportActionBar().getCustomView().performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(),
                activity.getPackageManager().resolveActivity(search, 0).activityInfo.name);
        SearchActivity searchActivity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((EditText) searchActivity.findViewById(R.id.conch_search_editor)).setText("Gold");
        waitFor(() -> {
            ListView list = searchActivity.findViewById(R.id.search_result_typed_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView list = searchActivity.findViewById(R.id.search_result_typed_list);
        Object first = list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("Gold card", ((CreditCard) first).cardTitle);
    }
}
