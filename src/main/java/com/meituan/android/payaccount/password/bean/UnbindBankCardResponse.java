/*
 * The result of an unbind request: a message and a url, both strings read from JSON keys of the
 * same name. Either is null when the JSON omits it.
 */
package com.meituan.android.payaccount.password.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class UnbindBankCardResponse implements Serializable {

    private static final long serialVersionUID = 1L;
    private String message;
    private String url;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
