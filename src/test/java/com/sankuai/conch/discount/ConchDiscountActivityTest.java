/*
 * Runs the discount page, the search screens, the filter dialog and the bank picker under
 * Robolectric against fake servers: PayServerRule's server supplies shops, cards, banks and
 * platform offers, and an ApiServer with a GeoApi holds the placed cities, its address handed over
 * in the locate.host system property. Tests place cities with geo.place, fill the rule's maps,
 * optionally set a last known GPS fix with locateAt, then build the activity. Results arrive
 * asynchronously, so checks use waitFor on a view or field instead of asserting at once.
 */
package com.sankuai.conch.discount;

import static com.meituan.android.payserver.PayServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.payserver.PayServerRule;
import com.sankuai.ehwebview.EHWebViewManager;
import com.sankuai.conch.discount.bean.Poi;
import com.sankuai.conch.discount.common.location.LocationCallbackListener;
import com.sankuai.conch.discount.common.utils.SPUtils;
import com.sankuai.conch.discount.search.activity.SearchActivity;
import com.sankuai.conch.discount.search.activity.SearchTypedListActivity;
import com.sankuai.conch.discount.search.fragment.SearchFragment;
import com.sankuai.conch.discount.selectbanks.SelectBankActivity;
import com.sankuai.conch.discount.view.DiscountFilterDialog;
import com.sankuai.conch.discount.search.bean.CreditCard;
import com.sankuai.conch.discount.search.bean.SearchCardResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        // Installs the host provider with an empty user token before any activity is built.
        HostProvider.install();
        api = ApiServer.start(0);
        geo = GeoApi.register(api);
        // Points the locate.host property at the fake server; tearDown clears it so no later test
        // reaches a stopped server.
        System.setProperty("locate.host", api.baseUrl());
    }

    @After
    public void tearDown() {
        api.stop();
        System.clearProperty("locate.host");
        // the discount screen sets the web views' parameter listener for the whole app
        EHWebViewManager.getInstance().setAnalyzeParamsListener(null);
    }

    /** The page's search looks for shops (range 2), which need the city: without a location it finds none. */
    @Test
    public void withoutALocationThePageSaysSoAndItsShopSearchFindsNone() throws Exception {
        ConchDiscountActivity activity = Robolectric.buildActivity(ConchDiscountActivity.class).setup().get();
        // No fix was set with locateAt, so the location-failed button is expected to show right
        // after setup.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_location_failed).getVisibility());

        activity.getSupportActionBar().getCustomView().performClick();
        // The search intent is checked by resolving it through the package manager rather than by
        // its component, so an implicit intent also passes.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(),
                activity.getPackageManager().resolveActivity(search, 0).activityInfo.name);
        SearchActivity searchActivity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((EditText) searchActivity.findViewById(R.id.conch_search_editor)).setText("Gold");
        waitFor(() -> searchActivity.findViewById(R.id.search_no_result_layout).isShown());
    }

    @Test
    public void aLocatedUserSeesTheShopsOfTheCityWithDiscountsBelowThePlatformOffers() throws Exception {
        // City 10 lies close to the fix set below (31.23, 121.47 against 31.2, 121.5), so locating
        // is expected to find it and load its shops.
        geo.place(10, "Riverside", 31.23, 121.47);
        // Keyed by the same city id 10 as the place above, so the shop belongs to the located
        // city.
        rule.server.discount.shops.put(10, Map.of("Noodle House", "20% off with any card"));
        rule.server.discount.platformOffers.put("Market online", "10 off 100");
        locateAt(31.2, 121.5);
        ConchDiscountActivity activity = Robolectric.buildActivity(ConchDiscountActivity.class).setup().get();
        DiscountFragment page = activity.fragment;
        // The shop list loads after the locate, so the test waits for the first item before
        // reading it.
        waitFor(() -> page.poiListAdapter.getCount() > 0);
        assertEquals("Noodle House", ((Poi) page.poiListAdapter.getItem(0)).getPointName());
        assertEquals("Market online", ((TextView) activity.findViewById(R.id.tv_platformName)).getText().toString());
    }

    @Test
    public void outsideEveryCityTheLocateFailsAndACityWithoutDiscountsIsNotAvailable() throws Exception {
        // No city is placed in this step, so locating at this fix is expected to fail.
        locateAt(31.2, 121.5);
        DiscountFragment page = Robolectric.buildActivity(ConchDiscountActivity.class).setup().get().fragment;
        waitFor(() -> page.locationFailedButton != null && page.locationFailedButton.isShown());

        // Now a city sits exactly at the fix but has no shops in the rule's data.
        geo.place(20, "Hilltown", 31.2, 121.5);
        DiscountFragment again = Robolectric.buildActivity(ConchDiscountActivity.class).setup().get().fragment;
        // A ViewStub leaves its parent when it is inflated, so a null parent means the
        // not-available view has been shown.
        waitFor(() -> again.notAvailableStub.getParent() == null);
        assertEquals(0, again.poiListAdapter.getCount());
    }

    @Test
    public void aSearchFindsTheCitysShopsAndCardsAndCheckingAllCardsOpensTheirList() throws Exception {
        geo.place(10, "Riverside", 31.23, 121.47);
        // The shop and three card titles all contain "Gold", so one search is expected to return
        // both shops and cards.
        rule.server.discount.shops.put(10, Map.of("Gold Noodle", "20% off with any card"));
        rule.server.discount.cards.put("Gold card", "https://cards.example/gold");
        rule.server.discount.cards.put("Gold plus card", "https://cards.example/plus");
        rule.server.discount.cards.put("Gold travel card", "https://cards.example/travel");
        locateAt(31.2, 121.5);
        Intent all = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(SearchActivity.URI_OPEN_SEARCH_ACTIVITY
                + SearchActivity.SEARCH_RANGE_TYPE_ALL)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, all).setup().get();
        SearchFragment page = (SearchFragment) search.getSupportFragmentManager().getFragments().get(0);
        // Waits for the location before typing, so the search already has the city when it runs.
        waitFor(() -> page.locationAvailable);

        ((EditText) search.findViewById(R.id.conch_search_editor)).setText("Gold");
        waitFor(() -> page.integratedResultFragment != null && page.integratedResultFragment.getView() != null);
        search.findViewById(R.id.search_result_credit_card_more).performClick();
        Intent cardList = shadowOf(search).getNextStartedActivity();
        // The card section's more link is expected to open SearchTypedListActivity, named
        // explicitly by component.
        assertEquals(SearchTypedListActivity.class.getName(), cardList.getComponent().getClassName());
        SearchTypedListActivity list = Robolectric.buildActivity(SearchTypedListActivity.class, cardList).setup().get();
        ListView cards = list.findViewById(R.id.search_result_typed_list);
        waitFor(() -> cards.getAdapter().getCount() >= 3);
        // getItem counts header rows, so the third card row is at headerViewsCount + 2; the test
        // expects it to be "Gold travel card".
        assertEquals("Gold travel card", ((CreditCard) cards.getAdapter().getItem(cards.getHeaderViewsCount() + 2)).cardTitle);
    }

    /** The filter keeps the time only on confirm; with no followed banks, "my banks" opens the bank picker. */
    @Test
    public void theFilterKeepsTheConfirmedTimeAndWithoutFollowedBanksOpensThePicker() {
        ConchDiscountActivity activity = Robolectric.buildActivity(ConchDiscountActivity.class).setup().get();
        // No followed banks are stored, so the option for the user's own banks is expected to open
        // the bank picker.
        activity.fragment.modifyFilterButton.performClick();
        DiscountFilterDialog filter = activity.fragment.filterDialog;
        filter.findViewById(R.id.select_some_layout).performClick();
        assertEquals(SelectBankActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        filter.findViewById(R.id.select_time_today).performClick();
        filter.findViewById(R.id.conch_discount_dialog_confirm).performClick();
        // Only confirm stores the choice: after it the dialog is closed and the stored flag is
        // false; the default true passed to getValue makes a missing key fail the check.
        assertFalse(filter.isShowing());
        assertFalse((Boolean) SPUtils.getValue(activity, "isAllTimeSelected", Boolean.class, true));
    }

    /** Text typed right after an automatic search is searched once the wait between searches is over. */
    @Test
    public void theTextTypedRightAfterASearchIsSearchedToo() throws Exception {
        rule.server.discount.cards.put("Gold card", "https://cards.example/gold");
        rule.server.discount.cards.put("Silver card", "https://cards.example/silver");
        Intent cards = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(SearchActivity.URI_OPEN_SEARCH_ACTIVITY
                + SearchActivity.SEARCH_RANGE_TYPE_CARD)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, cards).setup().get();
        SearchFragment page = (SearchFragment) search.getSupportFragmentManager().getFragments().get(0);
        EditText editor = search.findViewById(R.id.conch_search_editor);

        // "card" appears in both card titles and starts a search; "Gold card" is typed while the
        // wait between searches runs. A totalCount of 1 can only come from the second text, since
        // the first would match both.
        editor.setText("card");
        editor.setText("Gold card");
        waitFor(() -> page.typedResultFragment != null && ((SearchCardResult) page.typedResultFragment.getArguments()
                .getSerializable("typed_result_serializable")).totalCount == 1);
    }

    /** A closed search screen no longer takes the location updates. */
    @Test
    public void aClosedSearchScreenStopsListeningForTheLocation() {
        Intent all = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(SearchActivity.URI_OPEN_SEARCH_ACTIVITY
                + SearchActivity.SEARCH_RANGE_TYPE_ALL)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, all).setup();
        SearchFragment page = (SearchFragment) search.get().getSupportFragmentManager().getFragments().get(0);
        // Runs the screen through pause, stop and destroy so its teardown has run before the
        // observers are checked.
        search.pause().stop().destroy();
        assertFalse(LocationCallbackListener.getInstance().observers.contains(page));
    }

    private static void locateAt(double latitude, double longitude) {
        // Grants fine location and sets a GPS last known location stamped with the current time;
        // tests call this before building the page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }
}
