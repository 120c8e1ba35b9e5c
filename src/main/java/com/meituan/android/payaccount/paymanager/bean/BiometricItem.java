/*
 * One row of the biometric settings. It holds a name and a sub-name, a description, whether to
 * show a red spot and a right arrow, and a link. Three fields map by their own names; the other
 * three are read from snake-case keys through @SerializedName.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class BiometricItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    @SerializedName("sub_name")
    private String subName;
    private String desc;
    /**
     * Both flags are primitives. A row whose JSON omits show_red_spot or show_right_arrow
     * therefore shows neither mark.
     */
    @SerializedName("show_red_spot")
    private boolean showRedSpot;
    @SerializedName("show_right_arrow")
    private boolean showRightArrow;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isShowRedSpot() {
        return showRedSpot;
    }

    public void setShowRedSpot(boolean showRedSpot) {
        this.showRedSpot = showRedSpot;
    }

    public boolean isShowRightArrow() {
        return showRightArrow;
    }

    public void setShowRightArrow(boolean showRightArrow) {
        this.showRightArrow = showRightArrow;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
