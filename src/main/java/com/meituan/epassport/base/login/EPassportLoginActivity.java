/*
 * Hosts the login screen. onCreate builds an EPassportLoginFragment, from intent extras when they
 * are present and from the defaults otherwise, and commits it into the container. The activity
 * also registers itself with a KeyboardStatusDetector, which reports keyboard visibility to
 * onKeyboardVisibilityChanged so the container slides up by a fixed offset. Back presses go first
 * to the SDK login hook. Activity results are forwarded to the "sso" fragment when one exists, and
 * to the login fragment otherwise.
 */
package com.meituan.epassport.base.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 登录页
 */

public class EPassportLoginActivity extends AppCompatActivity implements KeyboardStatusDetector.KeyboardVisibilityListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept so that onActivityResult can forward results to it when no "sso" fragment is found.
     */
    public EPassportLoginFragment loginFragment;
    //键盘偏移量
    public int keyboardOffset;
    public View container;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16470392)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 16470392);
            return;
        }
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        container = findViewById(R.id.container);
        // A 70dp dimension resource read in pixels, used as the upward shift while the keyboard is
        // open.
        keyboardOffset = getResources().getDimensionPixelSize(R.dimen.dp_70);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            boolean hideClose = extras.getBoolean("hide_close");
            // Only hide_close is read from the extras; the login and third-party options come from
            // the theme and from ThirdPartyHelper.
            loginFragment = EPassportLoginFragment.createInstance(false, BizThemeManager.THEME.getLoginOption(), ThirdPartyHelper.getThirdPartyOption(), hideClose);
        } else {
            loginFragment = EPassportLoginFragment.createDefault();
        }
        // Committed synchronously so the fragment is attached before onCreate returns, and allowed
        // even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, loginFragment).commitNowAllowingStateLoss();
        KeyboardStatusDetector detector = new KeyboardStatusDetector();
        detector.attachToActivity((Activity) this);
        detector.setVisibilityListener((KeyboardStatusDetector.KeyboardVisibilityListener) this);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14574751)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14574751);
            return;
        }
        // When the hook returns true it consumes the back press, and the default back handling is
        // skipped.
        if (EPassportSdkPlugins.getLoginHook().interceptBackPressed((Activity) this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isVisible) {
        Object[] args = {new Byte(isVisible ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9291342)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9291342);
            return;
        }
        // Example: with an offset of 210px, showing the keyboard moves the container to -210 and
        // hiding it moves it back to 0, each over 100ms.
        container.animate().translationY(isVisible ? -keyboardOffset : 0).setDuration(100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, 4528508)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeQuickRedirect, 4528508);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only one fragment receives the result, and the "sso" fragment takes precedence when it
        // is present.
        if (getSupportFragmentManager().findFragmentByTag("sso") != null) {
            getSupportFragmentManager().findFragmentByTag("sso").onActivityResult(requestCode, resultCode, data);
        } else if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
