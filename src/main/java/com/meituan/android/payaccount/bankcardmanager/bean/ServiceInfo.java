/*
 * One service entry: a name, a link and an image url, all strings, read from the JSON keys name,
 * link and img_url.
 */
package com.meituan.android.payaccount.bankcardmanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class ServiceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String link;
    @SerializedName("img_url")
    private String imgUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
