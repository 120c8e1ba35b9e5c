/*
 * Calls requestAllPermissions twice on one FragmentActivity. The first call must leave a
 * CommonPermissionDialog under the tag "CommonPermissionDialog" in the support fragment manager
 * once the main looper is idled. The second call, made right away, must end with onCooldown as the
 * latest answer. The application context init task runs first.
 */
package com.meituan.banma.paotui.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.ui.dialog.CommonPermissionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The request that the merchant login makes after signing in (phone state, with storage): the app's own explanation first, then a 48-hour rest. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    @Test
    public void theLoginsRequestExplainsItselfThenRestsFor48Hours() {
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        // Each callback only appends its own name, so the last entry of answers is always the
        // latest answer given.
        PermissionUtils.IPermissionCallback callback = new PermissionUtils.IPermissionCallback() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied() {
                answers.add("denied");
            }

            @Override
            public void onCooldown() {
                answers.add("cooldown");
            }
        };
        PermissionUtils.requestAllPermissions(host, callback);
        // Idling lets pending fragment work finish, so findFragmentByTag can see the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("CommonPermissionDialog") instanceof CommonPermissionDialog);

        // No looper idle follows this call, so the cooldown answer must arrive synchronously for
        // the assert below to pass.
        PermissionUtils.requestAllPermissions(host, callback);
        assertEquals("cooldown", answers.get(answers.size() - 1));
    }
}
