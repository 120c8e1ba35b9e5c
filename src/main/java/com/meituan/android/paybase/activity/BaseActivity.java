package com.meituan.android.paybase.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Root of the pay library's screens, with the support action bar.
 */
public class BaseActivity extends AppCompatActivity {
    /** Set once the screen is destroyed; a dialog may no longer be shown then. */
    public boolean isDestroyed;

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
    }
}
