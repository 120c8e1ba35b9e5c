/*
 * Base for the sign-in screens: applies the theme configured on SsoLoginAgent's builder before the
 * activity is created.
 */
package com.meituan.ssologin.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.SsoLoginAgent;

/**
 * 功能：基类Activity
 */

public class BaseActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6464816)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6464816);
            return;
        }
        // setTheme must come before super.onCreate to take effect for the views inflated later; a
        // missing builder or a theme of -1 leaves the default theme in place.
        if (SsoLoginAgent.instance.getBuilder() != null && SsoLoginAgent.instance.getBuilder().getTheme() != -1) {
            setTheme(SsoLoginAgent.instance.getBuilder().getTheme());
        }
        super.onCreate(savedInstanceState);
    }
}
