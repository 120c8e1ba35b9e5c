/*
 * One app entry, holding a url and an Android package name, parsed from the JSON keys url and
 * package_name.
 */
package com.meituan.android.payaccount.bankcardmanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class APPInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String url;
    /**
     * The snake-case package_name key maps here. Without the annotation, Gson would look for the
     * key packageName instead.
     */
    @SerializedName("package_name")
    private String packageName;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
