/*
 * Holds a title and a mobile text as given, with no checking or formatting; both stay null until
 * set.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class PayHashInfo implements Serializable {

    /**
     * Fixed version id for Java serialization of this holder.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String mobile;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
