/*
 * Starts MTCPayWebActivity with a url extra. It checks that the activity hosts MTCPayWebFragment
 * in android.R.id.content and that the fragment's pull-to-refresh web view loads that url.
 */
package com.meituan.android.cashier.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dianping.titans.pulltorefresh.PullToRefreshWebView;
import com.meituan.android.cashier.fragment.MTCPayWebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MTCPayWebActivityTest {
    @Test
    public void showsThePayPageOfItsUrlInTheCashierWebPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTCPayWebActivity.class)
                .putExtra("url", "http://localhost/pay/page");
        MTCPayWebActivity activity = Robolectric.buildActivity(MTCPayWebActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MTCPayWebFragment);
        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        // The pull-to-refresh view is the second child of the fragment's root, and the WebView is
        // its refreshable view. Robolectric's shadow records the last url passed to load, which is
        // what is compared.
        WebView web = ((PullToRefreshWebView) page.getChildAt(1)).getRefreshableView();
        assertEquals("http://localhost/pay/page", shadowOf(web).getLastLoadedUrl());
    }
}
