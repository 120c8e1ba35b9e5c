/*
 * Checks the binding screen from both ends. When opened through the page helper, the started
 * intent carries a fromType that the screen reads. When that extra is removed from the same
 * intent, the screen falls back to fromType 4. A bind-succeeded event finishes the screen with
 * RESULT_OK.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.utility.QuickPageHelperImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The binding screen that the quick-publish pages open through the app's page helper. */
@RunWith(RobolectricTestRunner.class)
public class BindEpassportActivityTest {

    @Test
    public void thePageHelperOpensTheBindingWithTheSendingPageAndAMissingOneFallsBack() {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        // Page 1 is expected to arrive on the screen as fromType 1.
        new QuickPageHelperImpl().openPage(front, 1);
        Intent intent = shadowOf(front).getNextStartedActivity();
        // The screen is built from the intent the helper started, so it sees exactly the extras
        // the helper put in.
        BindEpassportActivity screen = Robolectric.buildActivity(BindEpassportActivity.class, intent).setup().get();
        assertNotNull(screen.findViewById(R.id.legworkb_epassport_container_root));
        assertEquals(1, screen.fromType);
        // The same intent without the extra: the screen then reads 4.
        intent.removeExtra("fromType");
        assertEquals(4, Robolectric.buildActivity(BindEpassportActivity.class, intent).setup().get().fromType);
    }

    @Test
    public void aSucceededBindClosesTheScreenWithAnOkResult() {
        BindEpassportActivity screen = Robolectric.buildActivity(BindEpassportActivity.class, BindEpassportActivity.createIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        // Fires the bind-succeeded event; the asserts follow at once, with no looper idle between.
        screen.viewModel.bindSucceededEvent.clearValue();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
