/* Stand-in for the web container library's user-agent listener (not served by any registry): a() is the text that the container appends to the page's user agent. */
package com.sankuai.meituan.android.knb.listener;

public interface OnAppendUAListener {
    String a();
}
