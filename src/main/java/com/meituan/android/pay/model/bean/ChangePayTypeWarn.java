/*
 * Holds the four texts of a pay-type change warning: a title, a content and two button labels.
 * leftButton and rightButton are read from left_button and right_button. Every field has a getter
 * and a setter, and none of them checks for null.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class ChangePayTypeWarn implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    /**
     * Takes a snake_case key in the JSON, unlike title and content.
     */
    @SerializedName("left_button")
    private String leftButton;
    @SerializedName("right_button")
    private String rightButton;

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

    public String getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(String leftButton) {
        this.leftButton = leftButton;
    }

    public String getRightButton() {
        return rightButton;
    }

    public void setRightButton(String rightButton) {
        this.rightButton = rightButton;
    }
}
