/*
 * Holds a response's code and message, with data kept as a plain string rather than a parsed
 * object.
 */
package com.meituan.banma.paotui.net.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ApiResponse extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String msg;
    public String data;
}
