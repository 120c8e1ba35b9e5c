/*
 * Shows a web page as a centered, rounded dialog over a transparent window instead of as a full
 * screen. onCreate sets the window, theme and layout, then calls initDialogFragment, which sizes
 * the root view from the display and attaches the web fragment built by getFragment. Transitions
 * are turned off on open and on pause, and back simply closes the activity. Each method first asks
 * PatchProxy whether a replacement is registered through changeQuickRedirect; if so, it dispatches
 * there and skips its own body.
 */
package com.meituan.android.paycommon.lib.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.android.paycommon.lib.R;
import com.meituan.android.paycommon.lib.widgets.CornersFrameLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description:弹框样式的webview
 */
public class WebViewDialogActivity extends WebViewActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c217ce2034a206656eee58ed79c84fdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c217ce2034a206656eee58ed79c84fdb");
            return;
        }
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations makes the dialog appear without the default activity
        // transition.
        overridePendingTransition(0, 0);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setTheme(R.style.paycommon__dialog_activity);
        // The layout must be set before initDialogFragment, which looks up web_dialog_root and
        // R.id.content in it.
        setContentView(R.layout.paycommon__web_dialog_activity);
        initDialogFragment();
    }

    public void initDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "355fe0d4f5d751ea712ae3a97ea7df1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "355fe0d4f5d751ea712ae3a97ea7df1c");
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The dialog takes 83% of the display width and 67% of its height, truncated to int. For
        // example, a 1080x1920 display gives 896x1286.
        Display display = getWindowManager().getDefaultDisplay();
        float widthPercent = 0.83f;
        float heightPercent = 0.67f;
        int dialogWidth = (int) (display.getWidth() * widthPercent);
        int dialogHeight = (int) (display.getHeight() * heightPercent);

        View container = findViewById(R.id.web_dialog_root);
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        container.invalidate();
        // The root is cast to CornersFrameLayout, so the layout's root view must be that type or
        // the cast throws.
        float corners = 12;
        ((CornersFrameLayout) container).setCorners(corners);

        // After the activity is recreated, the fragment manager may already hold the fragment.
        // Reusing it avoids stacking a second web view in R.id.content.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.content);
        if (restored instanceof PayBaseWebViewWithTitansFragment) {
            mKnbFragment = (PayBaseWebViewWithTitansFragment) restored;
        } else {
            mKnbFragment = getFragment();
            // commitAllowingStateLoss does not throw if the state was already saved.
            getSupportFragmentManager().beginTransaction().add(R.id.content, mKnbFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42f5850f34658730f8ff83fe12202ee8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42f5850f34658730f8ff83fe12202ee8");
            return;
        }
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * The override is empty, so setup runs through initDialogFragment instead.
     */
    @Override
    public void init() {
    }

    @Override
    public PayBaseWebViewWithTitansFragment getFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bfc7b581c912c1007de3aa70c1f16402", 4611686018427387904L)) {
            return (PayBaseWebViewWithTitansFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bfc7b581c912c1007de3aa70c1f16402");
        }
        // The fragment receives the arguments returned by handleIntent().
        return (PayBaseWebViewWithTitansFragment) Fragment.instantiate(this, WebViewWithTitansDialogFragment.class.getName(), handleIntent());
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53de1ae12adbdc184f237b3763514fdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53de1ae12adbdc184f237b3763514fdf");
            return;
        }
        // Back closes the whole dialog at once.
        finish();
    }
}
