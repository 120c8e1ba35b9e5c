/*
 * Shows a confirmation screen after device trust, then sends the login info taken from the intent
 * on to the next login screen and closes. The next screen is picked by the same rules in two
 * places: a task posted 3000 ms after onCreate, and the action button, which cancels that task
 * first. A renewal in progress comes first, then global login pattern 1, then pattern 2. The
 * handler and redirectTask are created in the constructor and shared by onCreate, the action
 * button and onDestroy, which removes any pending redirect.
 */
package com.meituan.ssologin.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.R;
import com.meituan.ssologin.RenewalSsoidInstance;
import com.meituan.ssologin.config.GlobalLoginPattern;

public class DeviceTrustSuccessActivity extends BaseActivity {
    /**
     * Read at the top of every method: when PatchProxy.isSupport is true for that method's id, the
     * call goes to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in onCreate from the "intent_key_login_info" extra and passed unchanged to whichever
     * screen comes next, so it is null if the extra was never put.
     */
    public String loginInfo;
    /**
     * Created in the constructor with no Looper argument, so it posts to the looper of the thread
     * that builds the activity.
     */
    public Handler handler;

    public DeviceTrustSuccessActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7410815)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7410815);
            return;
        }
        handler = new Handler();
        // For any login pattern other than 1 or 2, with no renewal in progress, nothing is
        // launched but the activity still finishes.
        redirectTask = new Runnable() {
            @Override
            public void run() {
                if (RenewalSsoidInstance.instance.getRenewing()) {
                    RenewalSsoActivity.start(DeviceTrustSuccessActivity.this, loginInfo);
                } else if (1 == GlobalLoginPattern.getLoginPattern()) {
                    JTLoginActivity.launchOtherLoginSuccess(DeviceTrustSuccessActivity.this, loginInfo);
                } else if (2 == GlobalLoginPattern.getLoginPattern()) {
                    VerifyAccountAndPhoneActivity.startOtherLoginSuccess(DeviceTrustSuccessActivity.this, loginInfo);
                }
                finish();
            }
        };
    }

    /**
     * The extra key must match the one onCreate reads, or loginInfo arrives as null.
     */
    public static void start(Context context, String loginInfo) {
        if (PatchProxy.isSupport(new Object[]{context, loginInfo}, null, changeQuickRedirect, 5681171)) {
            PatchProxy.accessDispatch(new Object[]{context, loginInfo}, null, changeQuickRedirect, 5681171);
            return;
        }
        Intent intent = new Intent(context, DeviceTrustSuccessActivity.class);
        intent.putExtra("intent_key_login_info", loginInfo);
        HijackActivityApi.startActivity(context, intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1846429)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1846429);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_trust_success);
        loginInfo = getIntent().getStringExtra("intent_key_login_info");
        findViewById(R.id.mBackBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.mActionBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending task first keeps the timer from launching the next screen a
                // second time after the user has already tapped.
                handler.removeCallbacks(redirectTask);
                if (RenewalSsoidInstance.instance.getRenewing()) {
                    RenewalSsoActivity.start(DeviceTrustSuccessActivity.this, loginInfo);
                } else if (1 == GlobalLoginPattern.getLoginPattern()) {
                    JTLoginActivity.launchOtherLoginSuccess(DeviceTrustSuccessActivity.this, loginInfo);
                } else if (2 == GlobalLoginPattern.getLoginPattern()) {
                    VerifyAccountAndPhoneActivity.startOtherLoginSuccess(DeviceTrustSuccessActivity.this, loginInfo);
                }
                finish();
            }
        });
        // Redirects automatically after 3000 ms unless the action button or onDestroy removes the
        // task first.
        handler.postDelayed(redirectTask, 3000);
    }

    public Runnable redirectTask;

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16621410)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16621410);
            return;
        }
        super.onDestroy();
        // The back button only calls finish, so this removal is what stops a pending redirect from
        // opening the next screen after the user has left.
        handler.removeCallbacks(redirectTask);
        redirectTask = null;
    }

}
