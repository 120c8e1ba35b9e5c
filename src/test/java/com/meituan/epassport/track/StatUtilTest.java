/*
 * Checks that StatUtil.logEvent passes its three arguments, in order, to the track adapter's
 * onClick: category as page key, action as action, label as cid. The adapter is set on the shared
 * SDK instance, so tearDown clears it to keep it out of other tests.
 */
package com.meituan.epassport.track;

import static org.junit.Assert.assertArrayEquals;

import com.meituan.epassport.EPassportSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatUtilTest {
    @After
    public void tearDown() {
        EPassportSDK.getInstance().setTrackAdapter(null);
    }

    @Test
    public void logEventHandsItsActionToTheAdapterAsTheAction() {
        // One slot for each onClick argument; if onClick never runs, all three stay null and the
        // assertion fails.
        final String[] click = new String[3];
        EPassportSDK.getInstance().setTrackAdapter(new TrackAdapter() {
            @Override
            public void onClick(String pageInfoKey, String action, String cid) {
                click[0] = pageInfoKey;
                click[1] = action;
                click[2] = cid;
            }

            // The remaining callbacks are left empty because only onClick is checked.
            @Override
            public void onPageEnd(String pageInfoKey, String pageName) {
            }

            @Override
            public void onPageStart(String pageInfoKey, String pageName) {
            }

            @Override
            public void onView(String pageInfoKey, String action, String cid) {
            }
        });

        StatUtil.logEvent("category", "action", "label");

        assertArrayEquals(new String[]{"category", "action", "label"}, click);
    }
}
