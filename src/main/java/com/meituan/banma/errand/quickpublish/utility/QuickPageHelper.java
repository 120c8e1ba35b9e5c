/*
 * Contract for opening pages by numeric type, by page name and code, or by URL with an extra
 * string.
 */
package com.meituan.banma.errand.quickpublish.utility;

import android.content.Context;

public interface QuickPageHelper {
    void openPage(Context context, int type);

    void openPageWithCode(Context context, String page, int code);

    void openPageWithUrl(Context context, String url, String extra);
}
