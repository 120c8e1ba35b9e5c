/* Stand-in for the web container library's URL listener (not served by any registry): the container loads the URL that analyzeParams makes of the page's URL. */
package com.sankuai.meituan.android.knb.listener;

public interface OnAnalyzeParamsListener {
    String analyzeParams(String url);
}
