/*
 * Checks how CommonWebViewActivity is opened and what page it loads. The first test swaps in a
 * default Configuration with known bases and starts the screen through its start helper. It then
 * builds a screen from the started intent to check the URL and the web fragment in its container,
 * and restores the previous configuration afterwards. The second test preloads a web view, opens
 * the screen with a full URL and finds that URL in the script the preloaded page evaluated;
 * findWebView searches the fragment's view tree for that web view.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meituan.banma.paotui.config.Configuration;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.web.WebPreloadConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The common web screen, as the settings, more-info and message screens open it: a page under the configured B-side web base. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {
    @Test
    public void startOpensTheDeclaredScreenOnThePageUnderTheWebBase() {
        Application app = RuntimeEnvironment.getApplication();
        // Kept so the finally block can put back the default config that other tests see.
        Configuration previous = ConfigurationManager.getInstance().getDefaultConfig();
        // The b.example base is the one the expected page URL is joined to.
        ConfigurationManager.getInstance().setDefaultConfig(new Configuration("local", "https://api.example", "https://api.example",
                "https://b.example", "https://c.example", "https://api.example", "api.example"));
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            CommonWebViewActivity.start(caller, "/page/blacklist.shtml", true);
            Intent next = shadowOf(caller).getNextStartedActivity();
            // resolveActivity returns null for an activity not declared in the manifest.
            assertNotNull("declared in the manifest", app.getPackageManager().resolveActivity(next, 0));

            // Building the screen from the started intent runs it with the extras that start() put
            // there.
            CommonWebViewActivity screen = Robolectric.buildActivity(CommonWebViewActivity.class, next).setup().get();
            assertEquals("https://b.example/page/blacklist.shtml", screen.url);
            assertEquals(screen.url, screen.mKnbFragment.getArguments().getString("url"));
            // The fragment must be the one attached in the screen's container.
            assertEquals(screen.mKnbFragment, screen.getSupportFragmentManager().findFragmentById(screen.getContainerId()));
        } finally {
            ConfigurationManager.getInstance().setDefaultConfig(previous);
        }
    }

    /** The main screen preloads a page; the next web screen takes it and sends it to its URL. */
    @Test
    public void aPreloadedPageIsTakenAndSentToTheOpenedUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before the screen is created so there is a preloaded page for it to take.
        WebPreloadConfigManager.preloadWebView(app);
        Intent open = new Intent(app, CommonWebViewActivity.class).putExtra("url", "https://b.example/page/rule.shtml");
        CommonWebViewActivity screen = Robolectric.buildActivity(CommonWebViewActivity.class, open).setup().get();
        // Drains the work the screen posted during setup before its script is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.mKnbFragment instanceof PaoTuiWebFragmentPreload);
        WebView web = findWebView(screen.mKnbFragment.getView());
        // JSON encoding can write "/" as "\/", so those escapes are undone before searching for
        // the URL.
        String script = shadowOf(web).getLastEvaluatedJavascript().replace("\\/", "/");
        assertTrue(script, script.contains("https://b.example/page/rule.shtml"));
    }

    /**
     * Depth-first search that returns the first WebView found, or null when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof check in the loop condition makes a view that isn't a ViewGroup run no
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
