/*
 * Drives the older quick-publish settings screen and the platform chooser dialog under
 * Robolectric. The first test follows an unbound platform from its switch, through the bind prompt
 * and the login screen, to a signed-in account shown back on its row. The second test fixes the
 * shared QuickSettingsModel switches, opens the chooser and follows a tap to the order list. Both
 * rely on singletons that outlive a single screen: QuickSettingsModel, and one QuickPublishModel
 * per account type. They also use the await helper inherited from QuickPlatformsTest.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.meituan.banma.errand.quickpublish.ui.WaybillListActivity;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.model.QuickSettingsModel;
import com.meituan.banma.paotui.modules.quick.model.QuickPublishModel;
import com.meituan.banma.paotui.ui.view.SettingsItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older quick-publish settings: each take-out platform's account and switch, and the platform chooser. */
@RunWith(RobolectricTestRunner.class)
public class QuickPublishSettingsActivityTest extends QuickPlatformsTest {

    @Test
    public void anUnboundPlatformsSwitchAsksToBindAndABoundOneShowsItsAccount() {
        // setup() runs the create, start and resume steps, so the rows and switch are bound before
        // any lookup. The controller is kept so that pause and resume can be replayed later.
        ActivityController<QuickPublishSettingsActivity> controller = Robolectric.buildActivity(QuickPublishSettingsActivity.class).setup();
        QuickPublishSettingsActivity activity = controller.get();
        SettingsItemView baiduAccount = activity.findViewById(R.id.baidu_account_info);
        assertEquals("未绑定", baiduAccount.getDescription().toString());

        CompoundButton baiduSwitch = activity.findViewById(R.id.baidu_cb);
        // On an unbound platform the click leaves the switch off and raises a dialog instead;
        // ShadowAlertDialog hands back the latest one.
        baiduSwitch.performClick();
        assertFalse(baiduSwitch.isChecked());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请先绑定账号", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler may post its work, so the main looper is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuickLoginActivity.class.getName(), login.getComponent().getClassName());
        // Account type 2 is what the baidu switch passes; the same number selects the model
        // instance used below.
        assertEquals(2, login.getIntExtra(QuickLoginActivity.ACCOUNT_TYPE, 0));

        // Signed in on the login screen: the settings hear it and turn the switch on; back on them, the row shows the account.
        QuickPublishModel.getInstance(2).loginByPassword("shop-b", "Right#1", null);
        // The login result is not read at once; await is handed the model's logged-in state as its
        // condition before the screen is checked.
        await(() -> QuickPublishModel.getInstance(2).isLoggedIn());
        // The row shows the account only after this pause and resume, so its description is read
        // again on resume, as the next assertion relies on.
        controller.pause().resume();
        assertEquals("shop-b", baiduAccount.getDescription().toString());
        assertTrue(baiduSwitch.isChecked());
        // Switching the platform on is also seen in the shared settings model's push flag.
        assertTrue(QuickSettingsModel.getInstance().getPushEnabled());
    }

    @Test
    public void theChooserShowsTheEnabledPlatformsAndOpensTheChosenOnesOrders() {
        // Sound, push and vibrate are fixed before the chooser is created, so its platform rows
        // come up from a known state.
        QuickSettingsModel.getInstance().setSoundEnabled(true);
        QuickSettingsModel.getInstance().setPushEnabled(true);
        QuickSettingsModel.getInstance().setVibrateEnabled(false);
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        QuickPublishFragment chooser = new QuickPublishFragment();
        chooser.show(host.getSupportFragmentManager(), "quick");
        // show() only queues a transaction; executing pending transactions makes the dialog's
        // views exist before they are read.
        host.getSupportFragmentManager().executePendingTransactions();

        assertEquals(android.view.View.VISIBLE, chooser.baiduView.getVisibility());
        assertEquals(android.view.View.GONE, chooser.elemeView.getVisibility());
        chooser.quickBaidu.performClick();
        // The tap dismisses the chooser through a fragment transaction, so that transaction is
        // flushed before isAdded is checked.
        host.getSupportFragmentManager().executePendingTransactions();

        Intent orders = shadowOf(host).getNextStartedActivity();
        assertEquals(WaybillListActivity.class.getName(), orders.getComponent().getClassName());
        // Type 2 again marks baidu, this time under WaybillListActivity's own extra key.
        assertEquals(2, orders.getIntExtra(WaybillListActivity.TYPE_KEY, 0));
        assertFalse(chooser.isAdded());
    }
}
