/* Stand-in for the Weibo open SDK's text part of a message (a share provider's SDK, not served). */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
