/*
 * Holds one int, length, and prints as JSON through BaseBean.
 */
package com.meituan.banma.paotui.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class WebViewStackInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int length;
}
