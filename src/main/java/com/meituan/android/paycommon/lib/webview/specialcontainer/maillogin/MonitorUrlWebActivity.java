package com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin;

import android.support.v4.app.Fragment;

import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paybase.webview.WebViewActivity;

/**
 * The screen that DbMailLogin opens for the mail login: MonitorUrlWebFragment, with the intent's
 * extras as its arguments.
 */
public class MonitorUrlWebActivity extends WebViewActivity {

    @Override
    public PayBaseWebViewWithTitansFragment getFragment() {
        return (PayBaseWebViewWithTitansFragment) Fragment.instantiate(this, MonitorUrlWebFragment.class.getName(), handleIntent());
    }
}
