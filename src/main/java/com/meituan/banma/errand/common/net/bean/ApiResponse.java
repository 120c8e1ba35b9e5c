/*
 * Plain bean for a server reply, holding an integer code, a message and its payload kept as a raw
 * string.
 */
package com.meituan.banma.errand.common.net.bean;

import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class ApiResponse extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String data;
    public String msg;

    public ApiResponse() {
    }
}
