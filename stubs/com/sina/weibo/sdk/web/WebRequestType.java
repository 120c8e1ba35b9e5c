/* Stand-in for the Weibo open SDK's kinds of web request (a share provider's SDK, not served). */
package com.sina.weibo.sdk.web;

public enum WebRequestType {
    SHARE
}
