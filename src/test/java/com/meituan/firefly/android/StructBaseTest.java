/*
 * Robolectric test that Firefly structs survive a Parcel. It builds a NewDealInfoStyle holding a
 * list with one NewDealDataStyle, and a Deal holding a map. Both are written and read back through
 * roundTrip, and the test compares fields: a number, a string, a double, a Boolean, a null field
 * and a map entry.
 */
package com.meituan.firefly.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.meituan.service.mobile.group.api.poiInfo.v1.v1.Deal;
import com.meituan.service.mobile.group.api.poiInfo.v1.v1.NewDealDataStyle;
import com.meituan.service.mobile.group.api.poiInfo.v1.v1.NewDealInfoStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StructBaseTest {
    /**
     * Writes the struct, rewinds, and rebuilds it with the given creator. The creator must match
     * the struct's class, because the caller casts the result.
     */
    private static Object roundTrip(StructBase struct, android.os.Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        struct.writeToParcel(parcel, 0);
        // Reading starts where writing ended, so without this rewind the creator would read past
        // the written data.
        parcel.setDataPosition(0);
        Object copy = creator.createFromParcel(parcel);
        // The copy is already built, so the parcel goes back to the pool.
        parcel.recycle();
        return copy;
    }

    @Test
    public void nestedStructsListsAndMapsSurviveAParcel() {
        NewDealDataStyle data = new NewDealDataStyle();
        data.title = "noodles";
        data.rating = 4.5;
        data.isSupportAppointment = true;
        // A null field is set on purpose, to check that null comes back as null and not as an
        // empty value.
        data.campaigns = null;
        NewDealInfoStyle info = new NewDealInfoStyle();
        info.count = 3;
        info.data = Collections.singletonList(data);
        Deal deal = new Deal();
        deal.optionalattrs = Collections.singletonMap(7, "spicy");

        NewDealInfoStyle infoCopy = (NewDealInfoStyle) roundTrip(info, NewDealInfoStyle.CREATOR);
        Deal dealCopy = (Deal) roundTrip(deal, Deal.CREATOR);

        assertEquals(Integer.valueOf(3), infoCopy.count);
        NewDealDataStyle dataCopy = infoCopy.data.get(0);
        assertEquals("noodles", dataCopy.title);
        // A delta of 0 requires the double to come back exactly.
        assertEquals(4.5, dataCopy.rating, 0);
        assertEquals(Boolean.TRUE, dataCopy.isSupportAppointment);
        assertNull(dataCopy.campaigns);
        assertEquals("spicy", dealCopy.optionalattrs.get(7));
    }
}
