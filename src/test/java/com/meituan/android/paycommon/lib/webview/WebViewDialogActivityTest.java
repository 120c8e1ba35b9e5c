/*
 * Opens the web dialog activity with a url extra and checks the box it draws, the fragment it
 * hosts and how it closes. The box must take fixed fractions of the default display, and the
 * hosted page must be the dialog Titans fragment with the same url. The title arrow and a back
 * press must each finish the activity, and a recreate must keep exactly one page.
 */
package com.meituan.android.paycommon.lib.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Display;
import android.view.View;

import com.dianping.titans.widget.BaseTitleBar;
import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paycommon.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewDialogActivityTest {
    private static WebViewDialogActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewDialogActivity.class)
                .putExtra("url", "https://pay.example/help");
        return Robolectric.buildActivity(WebViewDialogActivity.class, intent).setup().get();
    }

    @Test
    public void thePageShowsInABoxOfTheDisplayAndItsArrowClosesIt() {
        WebViewDialogActivity activity = open();
        Display display = activity.getWindowManager().getDefaultDisplay();
        View box = activity.findViewById(R.id.web_dialog_root);
        // Sizes are truncated to int. On a 1080 by 1920 display the box is (int) 896.4 = 896 wide
        // and (int) 1286.4 = 1286 high.
        assertEquals((int) (display.getWidth() * 0.83f), box.getLayoutParams().width);
        assertEquals((int) (display.getHeight() * 0.67f), box.getLayoutParams().height);
        PayBaseWebViewWithTitansFragment page = (PayBaseWebViewWithTitansFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.content);
        // The page must be the dialog variant and keep the given url, and its title bar is taken
        // as the first child of the fragment's root view, whose button layout click finishes the
        // activity.
        assertTrue(page instanceof WebViewWithTitansDialogFragment);
        assertEquals("https://pay.example/help", page.getArguments().getString("url"));
        ((BaseTitleBar) ((android.view.ViewGroup) page.getView()).getChildAt(0)).mButtonLL.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedBoxKeepsOnePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewDialogActivity.class)
                .putExtra("url", "https://pay.example/help");
        // recreate() destroys the activity and rebuilds it from saved state, and one fragment with
        // one content child shows the page was not added a second time.
        WebViewDialogActivity activity = Robolectric.buildActivity(WebViewDialogActivity.class, intent).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.content)).getChildCount());
    }

    @Test
    public void backClosesTheBox() {
        WebViewDialogActivity activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
