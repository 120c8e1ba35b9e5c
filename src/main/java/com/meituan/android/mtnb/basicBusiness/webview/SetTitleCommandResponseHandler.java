package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.mtnb.JsBridge;

public class SetTitleCommandResponseHandler extends AbstractSetTitleCommandResponseHandler {

    public SetTitleCommandResponseHandler(JsBridge bridge) {
        super(bridge);
        // Set after super() so that it overrides whatever the base constructor left in bHTML.
        bHTML = false;
    }
}
