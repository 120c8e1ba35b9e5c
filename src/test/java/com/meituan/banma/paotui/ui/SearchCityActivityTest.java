/*
 * Checks that SearchCityActivity filters LegworkCityModel's supported cities as text is typed,
 * matching by Chinese name or by spelling, shows its empty view when nothing matches and returns
 * the picked city. The test swaps the singleton's list for two known cities and restores the old
 * list in finally, because the model is shared across the whole process. The screen's views are
 * read directly through its package-visible fields.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.meituan.banma.paotui.bean.LegworkCityInfo;
import com.meituan.banma.paotui.model.LegworkCityModel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchCityActivityTest {

    /**
     * Builds a city with only an id, a name and a spelling set; every other field keeps its
     * default.
     */
    private static LegworkCityInfo city(int id, String name, String spell) {
        LegworkCityInfo city = new LegworkCityInfo();
        city.cityId = id;
        city.cityName = name;
        city.spell = spell;
        return city;
    }

    @Test
    public void typingFiltersTheSupportedCitiesByNameOrSpellingAndAPickIsReturned() {
        List<LegworkCityInfo> before = LegworkCityModel.getInstance().supportedCities;
        // Two cities give a case with one match and a case with none: Beijing with id 1 and
        // Shanghai with id 10.
        LegworkCityModel.getInstance().supportedCities = Arrays.asList(city(1, "北京", "BEIJING"), city(10, "上海", "SHANGHAI"));
        try {
            pickFromTheSearch();
        } finally {
            LegworkCityModel.getInstance().supportedCities = before;
        }
    }

    private static void pickFromTheSearch() {
        SearchCityActivity screen = Robolectric.buildActivity(SearchCityActivity.class).setup().get();

        // Lower-case bei matches BEIJING, so spelling matches ignore case; one row shows and the
        // empty view stays hidden.
        screen.citySearchEt.setText("bei");
        assertEquals(1, screen.cityLv.getAdapter().getCount());
        assertEquals(View.GONE, screen.emptyView.getVisibility());
        // A name in neither city empties the list and shows the empty view.
        screen.citySearchEt.setText("广州");
        assertEquals(0, screen.cityLv.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());

        // Only Shanghai matches, so it is row 0; picking that row finishes the screen with city 10
        // under selectedCity.
        screen.citySearchEt.setText("上");
        screen.onItemClick(screen.cityLv, null, 0, 0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(10, ((LegworkCityInfo) shadowOf(screen).getResultIntent().getSerializableExtra("selectedCity")).cityId);
    }
}
