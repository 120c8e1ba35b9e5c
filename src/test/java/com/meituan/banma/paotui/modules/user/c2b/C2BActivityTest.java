/*
 * Builds C2BActivity from its createIntent with the two values the entry screens pass, and checks
 * which step it lands on. With epassport true and type 4 it starts the merchant login activity.
 * With false and type 3 it hosts C2BUserInfoFragment in the fragment container, and that step's
 * confirm button validates the name. The second test swaps in C2BLoginFragment by hand to check
 * the toolbar title, the hidden next button, and the dialog raised for an account bound to another
 * user.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.epassport.base.login.EPassportLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class C2BActivityTest {

    @Test
    public void anUpgradeOpensTheMerchantLoginAndASignUpTheUserInfoStepThatChecksTheName() {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        C2BActivity screen = Robolectric.buildActivity(C2BActivity.class, C2BActivity.createIntent(RuntimeEnvironment.getApplication(), true, 4)).setup().get();
        // The first step is posted, so the looper is idled before the test reads what was started
        // or hosted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EPassportLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen = Robolectric.buildActivity(C2BActivity.class, C2BActivity.createIntent(RuntimeEnvironment.getApplication(), false, 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The container id comes from the titans R class, because the screen's layout uses that
        // container.
        C2BUserInfoFragment step = (C2BUserInfoFragment) screen.getSupportFragmentManager().findFragmentById(com.sankuai.titans.R.id.fragment_container);
        // "张3" contains a digit, so confirm stops at the name check and toasts that a name may not
        // contain digits.
        step.binding.nameEdit.setText("张3");
        step.binding.confirmButton.performClick();
        assertEquals("姓名不能包含数字", ShadowToast.getTextOfLatestToast());
    }

    /** The merchant-login step as its screen hosts it: titled, without "next", and telling of an account bound elsewhere. */
    @Test
    public void theLoginStepTellsOfAMerchantAccountBoundToAnotherUser() {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        C2BActivity screen = Robolectric.buildActivity(C2BActivity.class, C2BActivity.createIntent(RuntimeEnvironment.getApplication(), false, 3)).setup().get();
        // commitNow replaces the hosted step synchronously, so the title and the next button
        // already reflect the login step when they are read.
        screen.getSupportFragmentManager().beginTransaction().replace(com.sankuai.titans.R.id.fragment_container, new C2BLoginFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("示例商户登录", screen.toolbarTitle.getText().toString());
        assertEquals(View.INVISIBLE, screen.nextButton.getVisibility());
        // Clearing finishEvent and then idling is what brings up the bound-elsewhere dialog
        // checked next.
        screen.viewModel.finishEvent.clearValue();
        shadowOf(Looper.getMainLooper()).idle();
        // The message is matched by containment, so it can hold other text around the phrase.
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("已经绑定了其他个人账号"));
    }
}
