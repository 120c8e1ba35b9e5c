/*
 * Stand-in for the web preload library's preloaded page (not served by any registry): a frame
 * that holds a KNBFragmentCompat page and its look; the page is built in the frame once an
 * activity is bound to it.
 */
package com.meituan.android.preload;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.dianping.titans.ui.TitansUIManager;
import com.sankuai.meituan.android.knb.KNBFragmentCompat;

public class ITitansXWebView extends FrameLayout {
    private final KNBFragmentCompat knbWebCompat = new KNBFragmentCompat();
    private final TitansUIManager uiManager;

    public ITitansXWebView(Context context, Args args, PreloadWebViewManager.UIConfig uiConfig) {
        super(context);
        if (args != null) {
            knbWebCompat.putExtraArguments(args.d);
        }
        if (uiConfig == null) {
            uiManager = null;
        } else {
            uiManager = new TitansUIManager();
            uiManager.a(uiConfig.a(context));
            uiManager.a(uiConfig.a());
        }
        knbWebCompat.attachTo(this);
    }

    public KNBFragmentCompat getKnbWebCompat() {
        return knbWebCompat;
    }

    public TitansUIManager getUIManager() {
        return uiManager;
    }

    /** How a page is preloaded: a, whether it is kept ready; d, its start arguments. */
    public static class Args {
        public boolean a;
        public Bundle d;
    }
}
