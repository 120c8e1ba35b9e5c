/*
 * Applies page settings sent from script: a progress indicator flag, title bar visibility, and
 * optional background and title text colors. Both flags are applied on every call, so an omitted
 * key turns the progress indicator off and shows the title bar.
 */
package com.sankuai.ehwebview.jshandler;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.widget.BaseTitleBar;
import com.sankuai.ehwebview.JsDispatcher;

public class EnhanceConfigJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        if (JsDispatcher.createEHModule(this) == null) {
            return;
        }

        boolean loading = jsBean().d.optBoolean("progressBar");
        boolean hideNaviBar = jsBean().d.optBoolean("hideNavigationBar");
        String barColor = jsBean().d.optString("navigationBarColor");
        String barTintColor = jsBean().d.optString("navigationBarTintColor");

        if (loading) {
            jsHost().b().showProgressBar(true);
        } else {
            jsHost().b().showProgressBar(false);
        }

        if (hideNaviBar) {
            jsHost().b().showTitleBar(false);
        } else {
            jsHost().b().showTitleBar(true);
        }

        // Colors use Color.parseColor syntax such as "#RRGGBB". A string that cannot be parsed is
        // logged and the color stays unchanged.
        if (!TextUtils.isEmpty(barColor)) {
            try {
                jsHost().b().setBackgroundColor(Color.parseColor(barColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        try {
            if (!TextUtils.isEmpty(barTintColor)) {
                BaseTitleBar titleBar = jsHost().b();
                // The broad catch also covers title content that is not a TextView, and the text
                // color then stays as it was.
                TextView mTextTitle = (TextView) titleBar.mTitleContent;
                mTextTitle.setTextColor(Color.parseColor(barTintColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
