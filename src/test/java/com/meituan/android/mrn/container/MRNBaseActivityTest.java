package com.meituan.android.mrn.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MRNBaseActivityTest {

    @Test
    public void opensThePageThatItsUriNames() {
        Intent intent = new Intent().setData(Uri.parse(
                "app://www.host/mrn?mrn_biz=banma&mrn_entry=peisong-mrn-home&mrn_component=home&userInfo=%7B%7D"));
        MRNBaseActivity activity = Robolectric.buildActivity(MRNBaseActivity.class, intent).setup().get();

        assertEquals("rn_banma_peisong-mrn-home", activity.getJSBundleName());
        assertEquals("home", activity.getMainComponentName());
        assertEquals("{}", activity.getLaunchOptions().getString("userInfo"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mReactRootView, content.getChildAt(0));
    }
}
