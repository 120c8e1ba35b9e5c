package com.sankuai.conch.discount;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.meituan.android.payserver.PayServerRule;
import com.sankuai.ehwebview.EHWebViewManager;
import com.sankuai.conch.discount.bean.Poi;
import com.sankuai.conch.discount.search.activity.SearchActivity;
import com.sankuai.conch.discount.search.bean.CreditCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apiserver.ApiServer;
import apiserver.GeoApi;


@RunWith(RobolectricTestRunner.class)
public class ConchDiscountActivityTest {
    @Rule
    public final PayServerRule rule = new PayServerRule();
    private ApiServer api;
    private GeoApi geo;

    @Before
    public void setUp() throws Exception {
        HostProvider.install();
        rule.server.discount.cards.put("Gold card", "https://cards.example/gold");
        api = ApiServer.start(0);
        geo = GeoApi.register(api);
        System.setProperty("locate.host", api.baseUrl());
    }

    @After
    public void tearDown() {
        api.stop();
        System.clearProperty("locate.host");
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

    @Test
    public void aLocatedUserSeesTheShopsOfTheCityWithDiscounts() throws Exception {
        geo.place(10, "Riverside", 31.23, 121.47);
        rule.server.discount.shops.put(10, Map.of("Noodle House", "20% off with any card"));
        locateAt(31.2, 121.5);
        DiscountFragment page = Robolectric.buildActivity(ConchDiscountActivity.class).setup().get().fragment;
        waitFor(() -> page.poiListAdapter.getCount() > 0);
        assertEquals("Noodle House", ((Poi) page.poiListAdapter.getItem(0)).getPointName());
    }

    @Test
    public void outsideEveryCityTheLocateFailsAndACityWithoutDiscountsIsNotAvailable() throws Exception {
        locateAt(31.2, 121.5);
        DiscountFragment page = Robolectric.buildActivity(ConchDiscountActivity.class).setup().get().fragment;
        waitFor(() -> page.locationFailedButton != null && page.locationFailedButton.isShown());

        geo.place(20, "Hilltown", 31.2, 121.5);
        DiscountFragment again = Robolectric.buildActivity(ConchDiscountActivity.class).setup().get().fragment;
        waitFor(() -> again.notAvailableStub.getParent() == null);
        assertEquals(0, again.poiListAdapter.getCount());
    }

    private static void locateAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }
}
