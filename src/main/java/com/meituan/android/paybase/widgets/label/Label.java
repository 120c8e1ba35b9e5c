/*
 * A label as the server sends it: its text, a top flag and its colour as a string. LabelContainer
 * skips labels with no text and parses the colour with Color.parseColor, keeping the default
 * colour when parsing fails.
 */
package com.meituan.android.paybase.widgets.label;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class Label implements Serializable {

    private static final long serialVersionUID = 1L;
    private String content;
    private boolean top;
    private String color;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
