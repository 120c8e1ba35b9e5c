/*
 * Checks two behaviours of the base activity through a small subclass run under Robolectric.
 * Fields marked with the persist annotation come back after the activity is recreated, while
 * unmarked fields do not. The progress dialog appears with non-empty default text and is released
 * on hide.
 */
package com.meituan.android.paybase.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.meituan.android.paybase.utils.MTPayNeedToPersist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PayBaseActivityTest {

    /**
     * Has two annotated fields of different types and one plain field, so a single recreation
     * shows both kept and lost state.
     */
    public static class OrderActivity extends PayBaseActivity {
        @MTPayNeedToPersist public String tradeNo;
        @MTPayNeedToPersist public int loadTimes;
        public String notKept;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that it applies to the window the base
            // class creates.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void markedFieldsSurviveRecreation() {
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity activity = controller.get();
        activity.tradeNo = "T100";
        activity.loadTimes = 3;
        activity.notKept = "x";

        // recreate() runs the save and restore path and yields a new instance. notKept is expected
        // to be null because only annotated fields are carried over.
        OrderActivity recreated = controller.recreate().get();

        assertEquals("T100", recreated.tradeNo);
        assertEquals(3, recreated.loadTimes);
        assertNull(recreated.notKept);
    }

    @Test
    public void progressShowsWithDefaultTextAndHides() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        activity.showProgress(false, null);
        assertTrue(activity.getMtProgressDialog().isShowing());
        assertFalse(activity.getMtProgressDialog().getText().toString().isEmpty());

        activity.hideProgress();
        // After hideProgress the getter returns null, so the dialog reference is dropped rather
        // than only hidden.
        assertNull(activity.getMtProgressDialog());
    }
}
