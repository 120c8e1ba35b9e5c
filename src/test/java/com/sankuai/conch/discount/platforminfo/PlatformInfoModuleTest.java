/*
 * Builds a PlatformInfoModule view from a PlatformInfo holding one offer that has only a platform
 * name, and expects that name in the tv_platformName text.
 */
package com.sankuai.conch.discount.platforminfo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.platforminfo.bean.PlatformActive;
import com.sankuai.conch.discount.platforminfo.bean.PlatformInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformInfoModuleTest {

    @Test
    public void anOfferWithoutBankInfoIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformActive offer = new PlatformActive();
        offer.setPlatformName("Market online");
        PlatformInfo info = new PlatformInfo();
        info.getPlatformActivities().add(offer);

        // No bank data is set on the offer, so building the view must not depend on it.
        View view = new PlatformInfoModule(true, activity).buildView(info);
        assertEquals("Market online", ((TextView) view.findViewById(R.id.tv_platformName)).getText().toString());
    }
}
