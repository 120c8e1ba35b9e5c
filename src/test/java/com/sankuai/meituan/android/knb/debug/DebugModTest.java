/*
 * Opens the debug dialog several times on a bare activity. Item 3 switches
 * AppMockManager.mockEnabled on and then off. Item 0 makes getItemValue for item 0 return the
 * given user agent with TitansX replaced by TitansNoX, where it returned null before.
 */
package com.sankuai.meituan.android.knb.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sankuai.meituan.android.knb.http.AppMockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DebugModTest {

    @Test
    public void menuItemsSwitchAppMockAndTheUserAgent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(DebugMod.getItemValue(0, String.class, "a TitansX/1"));

        DebugMod.showDebugDialog(activity);
        // Each click follows a fresh showDebugDialog, because clickOnItem acts on the latest shown
        // alert dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertTrue(AppMockManager.mockEnabled);
        DebugMod.showDebugDialog(activity);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertFalse(AppMockManager.mockEnabled);

        DebugMod.showDebugDialog(activity);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("a TitansNoX/1", DebugMod.getItemValue(0, String.class, "a TitansX/1"));
    }
}
