/*
 * Opens the chooser with an empty role info and checks what the screen starts by itself, depending
 * on the merchant account saved in the passport store. setUp runs the app context init and moves
 * the role to 2, remembering the old role. tearDown destroys the screen built by open and restores
 * that role. open idles the main looper, so whatever the screen starts or shows on opening is
 * there to read.
 */
package com.meituan.banma.paotui.modules.user.sw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.modules.user.bean.AssociationRoleInfo;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The screen fires the switch on opening: a merchant account leads on, a missing one asks to log in again. */
@RunWith(RobolectricTestRunner.class)
public class SwitchChooseActivityTest {
    /**
     * The default role from before the test, handed back to noOp in tearDown.
     */
    private int role;
    /**
     * Set by open and kept so that tearDown can destroy the screen.
     */
    private ActivityController<SwitchChooseActivity> screen;

    @Before
    public void setUp() {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        role = AppPrefs.getDefaultRole();
        AppPrefs.noOp(2);
    }

    @After
    public void tearDown() {
        // The screen listens for passport logins while it lives: closed, so it answers no later test's login.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        AppPrefs.noOp(role);
    }

    /**
     * Saves a user that carries only a merchant account id; id 0 is the case with no merchant
     * account.
     */
    private static void saveMerchant(int id) {
        User user = new User();
        user.setBizAcctId(id);
        EPassportPersistUtil.saveUser(user);
    }

    private SwitchChooseActivity open() {
        // An empty role info, so the outcome depends only on the saved merchant.
        Intent intent = SwitchChooseActivity.createIntent(RuntimeEnvironment.getApplication(), new AssociationRoleInfo());
        screen = Robolectric.buildActivity(SwitchChooseActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    @Test
    public void aStoredMerchantAccountOpensTheSwitchToTheMerchantRole() {
        // With a saved merchant of id 7, the switch starts at once.
        saveMerchant(7);
        Intent started = shadowOf(open()).getNextStartedActivity();
        assertEquals(SwitchingActivity.class.getName(), started.getComponent().getClassName());
        // 0 is the default when the extra is missing, so a 1 shows that the extra was set to the
        // merchant role.
        assertEquals(1, started.getIntExtra("target_role_type", 0));
    }

    @Test
    public void noMerchantAccountAsksToLogInAgainAndOpensTheSwitchLogin() {
        // Merchant id 0 leads to the re-login dialog instead of the switch.
        saveMerchant(0);
        SwitchChooseActivity screen = open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("长时间未使用企业版，请重新登录", shadowOf(dialog).getMessage().toString());
        // The positive button starts the switch login once the looper has run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EPassportSwitchLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
