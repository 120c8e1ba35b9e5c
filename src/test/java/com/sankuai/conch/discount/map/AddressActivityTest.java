/*
 * Opens the address screen through its deep link and checks what the map shows: the title from the
 * link, a marker info window holding the place's name, and a toast when navigation finds no map
 * app.
 */
package com.sankuai.conch.discount.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.sankuai.conch.discount.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    private static AddressActivity open(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("iconch://conchAddress/launch?" + query));
        return Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
    }

    @Test
    public void marksThePlaceWithItsNameAndSaysWhenNoMapAppCanNavigate() {
        AddressActivity activity = open("latitude=31.2&longitude=121.5&name=Shop%20A&title=Where");
        MapView map = activity.findViewById(R.id.map);
        assertEquals("Where", activity.getTitle().toString());
        assertEquals("Shop A", ((TextView) map.findViewById(R.id.info_tv)).getText().toString());

        map.findViewById(R.id.nav_layout).performClick();
        // Idling the main looper lets work posted by the click, such as the toast, run before its
        // text is read.
        ShadowLooper.idleMainLooper();
        TextView toast = activity.findViewById(com.meituan.android.paybase.R.id.mt_message);
        assertEquals(activity.getString(R.string.conch_map_no_map_tip), toast.getText().toString());
    }

    @Test
    public void aPlaceWithoutCoordinatesGetsNoMarker() {
        MapView map = open("name=Shop%20A").findViewById(R.id.map);
        assertNull(map.findViewById(R.id.info_tv));
    }
}
