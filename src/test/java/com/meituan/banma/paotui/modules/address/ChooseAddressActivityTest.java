/*
 * Exercises the address picker. Its list marks the poi the screen was opened with and returns the
 * row a user taps. Its search bar waits for typing to pause before searching. With a simulated
 * location fix and a local search server, it lists nearby places and then keyword results. Each
 * test opens the screen through open, which sets up networking and fetches the view model from the
 * factory the screen uses, so rows added to viewModel.pois appear on the screen.
 */
package com.meituan.banma.paotui.modules.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.modules.address.bean.MAFPoi;
import com.meituan.banma.paotui.net.NetAnalyseInfoImp;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

import java.time.Duration;

import apiserver.ApiServer;
import apiserver.PoiSearchApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseAddressActivityTest {

    /**
     * Builds a poi carrying only an id and a name derived from it, which is enough for the list
     * rows and for comparing the returned result.
     */
    private static MAFPoi poi(String id) {
        MAFPoi poi = new MAFPoi();
        poi.id = id;
        poi.name = "poi " + id;
        return poi;
    }

    /**
     * Depth-first search that checks a view before its children and returns the first view of the
     * given type, or null when there is none. For a decor view holding a toolbar and then a list,
     * the toolbar's whole subtree is searched before the list.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private ChooseAddressActivity screen;
    private ChooseAddressViewModel viewModel;

    private void open() {
        // The network that the accepted agreement sets up.
        RetrofitCallFactorySingleton.a(RuntimeEnvironment.getApplication(), new INetFactoryImpl(), new NetAnalyseInfoImp());
        screen = Robolectric.buildActivity(ChooseAddressActivity.class,
                ChooseAddressActivity.newIntent(RuntimeEnvironment.getApplication(), poi("1"))).setup().get();
        // ViewModelProviders keeps one instance per owner and class, so with the screen as owner
        // this is the same view model the screen observes.
        viewModel = ViewModelProviders.of(screen, ChooseAddressViewModelFactory.getInstance()).get(ChooseAddressViewModel.class);
    }

    @Test
    public void theCurrentPoiIsMarkedAndAClickedRowIsReturned() {
        open();
        viewModel.pois.add(poi("1"));
        viewModel.pois.add(poi("2"));
        // Draining the main looper lets the list adapter pick up the added rows before any row
        // view is requested.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = find(screen.getWindow().getDecorView(), ListView.class);
        // Row views are built straight from the adapter rather than from a laid-out list, so no
        // measure or layout pass is needed.
        View current = list.getAdapter().getView(0, null, list);
        View other = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, current.findViewById(R.id.current_choose_address).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.current_choose_address).getVisibility());
        // The screen was opened with poi "1", so only row 0 shows the current-choice marker.
        // Tapping row 1 must finish the screen with that poi as its result.
        other.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("2", ((MAFPoi) shadowOf(screen).getResultIntent().getSerializableExtra("select_poi")).id);
    }

    @Test
    public void typingInTheSearchBarSearchesTheKeywordOnceTypingPausesAndTheClearButtonEmptiesIt() {
        open();
        viewModel.pois.add(poi("1"));
        AddressSearchBar bar = find(screen.getWindow().getDecorView(), AddressSearchBar.class);
        bar.searchEditText.setText("望京");
        assertEquals(View.VISIBLE, bar.clearButton.getVisibility());
        // The search waits 500 ms after the last keystroke; at 499 ms the list still holds its
        // single row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(1, viewModel.pois.size());
        // This final millisecond reaches the 500 ms delay, so the keyword is taken and the old
        // rows are cleared before any result arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("望京", viewModel.keyword.get());
        assertTrue(viewModel.pois.isEmpty());
        bar.clearButton.performClick();
        assertEquals("", bar.searchEditText.getText().toString());
        // INVISIBLE rather than GONE means the hidden clear button keeps its space in the bar.
        assertEquals(View.INVISIBLE, bar.clearButton.getVisibility());
    }

    /**
     * Alternates advancing the main looper's clock with real sleeps, because network replies
     * arrive on other threads and are then posted to the main looper. It gives up silently after
     * 500 rounds, about ten seconds of real time, and leaves the asserts that follow to fail.
     */
    private void awaitPois(int count) throws InterruptedException {
        for (int i = 0; i < 500 && viewModel.pois.size() != count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * The places near the user are listed on opening, nearest first (none from another city); a
     * keyword then lists the places the search server finds for it.
     */
    @Test
    public void aKeywordListsThePlacesTheSearchServerFinds() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted before the location init task runs, so the locators may
        // read the simulated fix.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ApiServer server = com.meituan.banma.paotui.net.LocalApi.start();
        new com.meituan.banma.paotui.init.task.LocationInitTask().init(app);
        // A locator of an earlier test would still read that test's phone.
        com.meituan.banma.paotui.location.LocationModel.getInstance().locatorsByType.clear();
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.99);
        fix.setLongitude(116.48);
        fix.setAccuracy(10f);
        fix.setTime(System.currentTimeMillis());
        // The fix sits at 39.99, 116.48, and the second place added below has the same point
        // written longitude first ("116.48,39.99"), so it is the nearest. The third place lies in
        // another city and must not be listed.
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        PoiSearchApi search = PoiSearchApi.register(server);
        search.add("8", "国贸大厦", "建国门外大街1号", "116.46,39.91");
        search.add("7", "望京SOHO", "望京街10号", "116.48,39.99");
        search.add("9", "东方明珠", "世纪大道1号", "121.50,31.24");
        // Points the search host at the local server and clears the Retrofit service cache, so no
        // service built earlier against another host is reused. The finally block undoes both.
        System.setProperty("maf.host", server.baseUrl());
        com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager.serviceCache.clear();
        try {
            open();
            // Waits for two rows: the opening poi, then the nearest found place.
            awaitPois(2);
            // The current place first, then the nearest of the page (whose last place it displaces).
            assertEquals(2, viewModel.pois.size());
            assertEquals("望京SOHO", viewModel.pois.get(1).name);
            find(screen.getWindow().getDecorView(), AddressSearchBar.class).searchEditText.setText("望京");
            // 500 ms of looper time is the search bar's delay, so the keyword search fires here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            awaitPois(1);
            assertEquals(1, viewModel.pois.size());
            assertEquals("望京SOHO", viewModel.pois.get(0).name);
        } finally {
            System.clearProperty("maf.host");
            com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager.serviceCache.clear();
            server.stop();
        }
    }
}
