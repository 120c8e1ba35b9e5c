/*
 * A tip with a title, a content text and a button text, each read from the JSON key of the same
 * name. BankCardListAdapter shows only the title, as a single row.
 */
package com.meituan.android.payaccount.bankcardmanager.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class TipsInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    private String btn;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }
}
