package com.meituan.android.paycommon.lib.wxpay.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The pay server's answer about WeChat no-password pay: whether it is open (or the action worked), and the title and text to show.
 */
@JsonBean
public class WechatPayWithoutPswResult implements Serializable {
    private boolean result;
    private String title;
    private String content;

    public boolean isResult() {
        return result;
    }

    public void setIsWechatPayWithoutPswOpen(boolean open) {
        this.result = open;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
