package com.sankuai.ehwebview.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.sankuai.ehwebview.BaseConfig;
import com.sankuai.ehwebview.module.TabModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EHTabFragmentTest {

    @Test
    public void loadsAnEhPageOverHttpsWithTheEnhancedUserAgent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EHTabFragment fragment = new EHTabFragment();
        Bundle args = new Bundle();
        args.putString("url", "eh://127.0.0.1/tab.html");
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, and idling the main looper runs any posted load
        // before the URL is read.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.module instanceof TabModule);
        WebView webView = fragment.webCompat.getWebView();
        // The fragment turns the eh scheme into https, where the activity test above sees http.
        assertEquals("https://127.0.0.1/tab.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(BaseConfig.userAgent));
    }
}
