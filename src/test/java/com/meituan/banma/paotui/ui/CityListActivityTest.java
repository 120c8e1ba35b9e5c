/*
 * Checks that the city list screen fetches served cities from a local API server and sorts them by
 * pinyin letter, with an empty-pinyin city last under "*". A tap must return the picked city as
 * the screen's result and also store it in LegworkCityModel.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.meituan.banma.paotui.bean.LegworkCityInfo;
import com.meituan.banma.paotui.model.LegworkCityModel;
import com.meituan.banma.paotui.net.LocalApi;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;
import apiserver.CityApi;

/** The merchant's city list, as the main screen opens it for a result. */
@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {
    @Test
    public void listsTheServedCitiesByLetterAndAnswersWithThePickedOne() throws Exception {
        ApiServer server = LocalApi.start();
        CityApi cities = CityApi.register(server);
        cities.open(1, "上海", "shanghai");
        cities.open(2, "北京", "beijing");
        // A city with empty pinyin, which the list puts last under the "*" index.
        cities.open(3, "澳门", "");
        // The default role is read here and handed back to AppPrefs.noOp in finally.
        int role = AppPrefs.getDefaultRole();
        try {
            AppPrefs.noOp(1);
            CityListActivity screen = Robolectric.buildActivity(CityListActivity.class).setup().get();
            // Waits for all three cities, since the list fills only after the fetch answers.
            LocalApi.waitFor(() -> screen.adapter.getCount() == 3);
            // beijing sorts before shanghai, so the second city opened is at position 0.
            assertEquals("北京", screen.adapter.getItem(0).cityName);
            assertEquals("*", screen.adapter.getItem(2).index);

            // Position 1 is shanghai, which was opened with id 1.
            shadowOf(screen.cityListView).performItemClick(1);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals(1, ((LegworkCityInfo) shadowOf(screen).getResultIntent().getSerializableExtra(CityListActivity.SELECTED_CITY_KEY)).cityId);
            assertEquals(1, LegworkCityModel.getInstance().getCityId());
        } finally {
            AppPrefs.noOp(role);
            server.stop();
        }
    }
}
