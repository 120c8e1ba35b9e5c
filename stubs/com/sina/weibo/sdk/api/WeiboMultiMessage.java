/* Stand-in for the Weibo open SDK's share message (a share provider's SDK, not served). */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
