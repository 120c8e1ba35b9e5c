/*
 * A plain holder of one feedback entry, a numeric id and its message, read and set through paired
 * getters and setters.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class FeedbackItem implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stays 0 when never set.
     */
    private int id;
    private String message;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
