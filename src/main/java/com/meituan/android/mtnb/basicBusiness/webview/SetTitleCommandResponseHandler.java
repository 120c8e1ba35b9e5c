package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.mtnb.JsBridge;

public class SetTitleCommandResponseHandler extends AbstractSetTitleCommandResponseHandler {

    public SetTitleCommandResponseHandler(JsBridge bridge) {
        super(bridge);
        // Plain title text, unlike the html title handler.
        htmlTitle = false;
    }
}
