/*
 * An authentication entry holding a description, a red-spot flag and a link, each parsed from
 * JSON.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class AuthenticationInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String desc;
    /**
     * Read from red_spot. As a primitive it defaults to false, so the red spot stays off when the
     * key is missing.
     */
    @SerializedName("red_spot")
    private boolean redSpot;
    private String link;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isRedSpot() {
        return redSpot;
    }

    public void setRedSpot(boolean redSpot) {
        this.redSpot = redSpot;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
