/*
 * A quick-bind bank. Its name is what BankCardListAdapter shows as the row text; it also carries
 * an icon string and the apps listed under it.
 */
package com.meituan.android.payaccount.bankcardmanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;
import java.util.List;

@JsonBean
public class QuickBankInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    private String icon;
    /**
     * Gson fills this list from the app_list array, turning each element into an APPInfo. It stays
     * null, not empty, when the key is absent.
     */
    @SerializedName("app_list")
    private List<APPInfo> appList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<APPInfo> getAppList() {
        return appList;
    }

    public void setAppList(List<APPInfo> appList) {
        this.appList = appList;
    }
}
