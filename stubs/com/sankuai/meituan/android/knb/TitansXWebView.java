/* Stand-in for the web container library's web view that loads a page ahead of showing it (not
 * served by any registry): the page container (KNBWebCompat) on the activity that it is made
 * with, inside a frame. */
package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class TitansXWebView extends FrameLayout {
    private final KNBWebCompat knbWebCompat = new KNBWebCompat();

    public TitansXWebView(Context context) {
        super(context);
        knbWebCompat.a(context instanceof Activity ? (Activity) context : null, new Bundle());
        addView(knbWebCompat.a(LayoutInflater.from(context), this));
    }

    public KNBWebCompat getmKnbWebCompat() {
        return knbWebCompat;
    }

    public void loadUrl(String url) {
        knbWebCompat.b(url);
    }

    public void destroy() {
        knbWebCompat.e();
    }
}
