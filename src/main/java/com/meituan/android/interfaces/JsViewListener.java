package com.meituan.android.interfaces;

import java.util.List;

/**
 * The page's host view: told of what the page asks the title bar and the view to do. The json
 * arguments are the answers to send back to the page.
 */
public interface JsViewListener {
    void onOpen(String url, String title);

    void onClose(String animation);

    void onSetTitle(String title, String json);

    void onSetHtmlTitle(String title, String json);

    void onSetIcon(List<IconResponseData> icons);
}
