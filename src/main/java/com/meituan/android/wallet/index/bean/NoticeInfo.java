package com.meituan.android.wallet.index.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * The wallet home's notice bar: its text and the link a tap opens.
 */
@JsonBean
public class NoticeInfo implements Serializable {
    public static final long serialVersionUID = 1L;
    public String text;
    public String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
