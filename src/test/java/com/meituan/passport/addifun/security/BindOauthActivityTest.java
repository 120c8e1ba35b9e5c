/*
 * Checks that a bound third-party account can be unbound from the binding screen once its
 * confirmation dialog is accepted. The SignedInServer rule supplies both the signed-in account and
 * the server whose binding is checked. The BindInfo extra decides what the screen shows when it
 * opens.
 */
package com.meituan.passport.addifun.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.meituan.passport.R;
import com.meituan.passport.SignedInServer;
import com.meituan.passport.pojo.BindInfo;
import com.meituan.passport.pojo.BindStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BindOauthActivityTest {
    @Rule
    public final SignedInServer signedIn = new SignedInServer("secret-1");

    @Test
    public void boundWechatIsUnboundAfterConfirming() throws Exception {
        // Only the weixin status is bound and carries a nickname; the tencent status keeps its
        // defaults, which the screen is expected to show as unbound.
        BindInfo info = new BindInfo();
        info.weixin = new BindStatus();
        info.weixin.isBinded = 1;
        info.weixin.nickName = "小明";
        info.tencent = new BindStatus();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindOauthActivity.class).putExtra(BindOauthActivity.BIND_INFO, info);
        BindOauthActivity activity = Robolectric.buildActivity(BindOauthActivity.class, intent).setup().get();
        TextView wechat = activity.findViewById(R.id.bind_wechat_status);
        assertEquals("小明", wechat.getText().toString());
        assertEquals("未绑定", ((TextView) activity.findViewById(R.id.bind_qq_status)).getText().toString());

        activity.findViewById(R.id.passport_bind_wechat).performClick();
        // Tapping the row shows a confirmation dialog, read back as the latest dialog Robolectric
        // recorded.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls, idling the main looper so the answer's callback can run, until the server no
        // longer reports the binding and the status text reads unbound.
        for (long end = System.currentTimeMillis() + 10000; signedIn.passport.isBound("xiaoming", "weixin")
                || !"未绑定".contentEquals(wechat.getText()) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(signedIn.passport.isBound("xiaoming", "weixin"));
        assertEquals("未绑定", wechat.getText().toString());
    }
}
