/*
 * Title response handler that differs from its base only by setting htmlTitle to true when
 * constructed.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.mtnb.JsBridge;

/**
 * 标题栏(动态指定webview链接标题)
 */
public class SetHtmlTitleCommandResponseHandler extends AbstractSetTitleCommandResponseHandler {

	public SetHtmlTitleCommandResponseHandler(JsBridge bridge){
		super(bridge);
		htmlTitle = true;
	}
	
}
