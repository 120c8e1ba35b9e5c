/*
 * Base class for share commands. It supplies a ShareResult payload whose content string
 * ShareResponseHandler can post to the page as script.
 */
package com.meituan.android.mtnb.share;

import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

abstract public class AbstractShareCommand extends JsAbstractWebviewCodeCommand {

	public static class ShareResult extends InnerData {
		String content;

		public String getContent() {
			return content;
		}
	}
}
