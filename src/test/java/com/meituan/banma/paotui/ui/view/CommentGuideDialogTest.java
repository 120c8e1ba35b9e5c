/*
 * Drives the rating prompt twice on one Robolectric activity, with the prompt flag turned on
 * beforehand. The first dialog is shown and then cancelled, to check that showing stamps a show
 * time and that cancelling adds one to the stored cancel count. The second dialog goes to the
 * store, which must close it, start a market details intent for this package, and turn off later
 * prompts.
 */
package com.meituan.banma.paotui.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meituan.banma.errand.common.utility.CommonSPUtil;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentGuideDialogTest {

    @Test
    public void theRatingPromptSendsAPraiseToTheMarketForGoodAndCountsEachDismissal() {
        Application app = RuntimeEnvironment.getApplication();
        CommonSPUtil.init(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppPrefs.saveCanShowCommentGuide(true);
        // The count is read first instead of being assumed to be zero, so the check is relative:
        // if it starts at 2, one cancel must leave 3.
        int cancels = AppPrefs.getCommentGuideCancelTimes();

        CommentGuideDialog dismissed = new CommentGuideDialog(activity, 1);
        dismissed.show();
        assertTrue(AppPrefs.getCommentGuideShowTime() > 0);
        dismissed.cancel();
        assertEquals(cancels + 1, AppPrefs.getCommentGuideCancelTimes());

        CommentGuideDialog praised = new CommentGuideDialog(activity, 1);
        praised.show();
        praised.goToAppStore();
        assertFalse(praised.isShowing());
        // The shadow records the started intent instead of launching anything, so its data string
        // can be compared directly.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertFalse(AppPrefs.canShowCommentGuideByUse());
    }
}
