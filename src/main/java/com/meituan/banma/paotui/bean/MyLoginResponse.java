/*
 * Login reply with an int code, a message, and data kept as a fastjson JSONObject for the caller
 * to read.
 */
package com.meituan.banma.paotui.bean;

import com.alibaba.fastjson.JSONObject;
import com.meituan.robust.ChangeQuickRedirect;

public class MyLoginResponse extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int code;

    public String msg;

    public JSONObject data;
}
