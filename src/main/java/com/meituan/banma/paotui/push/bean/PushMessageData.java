/*
 * Bean for a push message: a numeric code, a URL and a cancel time.
 */
package com.meituan.banma.paotui.push.bean;

import com.meituan.banma.paotui.bean.BaseBean;

public class PushMessageData extends BaseBean {
    public int cancelTime;
    public int code;
    public String url;
}
