/*
 * Holds a titled group of platform activities as a serializable bean mapped from JSON. The list
 * under the key platformActivities holds PlatformActive entries, next to a title, a jsName, a
 * more-link URL and an int flag. The constructor gives platformActivities an empty list unless a
 * PatchProxy redirect runs instead, and each getter and setter touches its public field directly.
 */
package com.sankuai.conch.discount.platforminfo.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonBean
public class PlatformInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 1L;
    public String titleName;
    /**
     * Kept as an int, not a boolean, so its JSON value is a number; none of the code here
     * interprets it.
     */
    public int shouldShowPicassoview;
    public String jsName;
    public String moreLinkUrl;

    /**
     * The annotation repeats the field name, which pins the JSON key even if the field is renamed.
     */
    @SerializedName("platformActivities")
    public List<PlatformActive> platformActivities;

    public PlatformInfo() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = PlatformInfo.changeQuickRedirect;
        // When the redirect handles construction, the early return leaves platformActivities null.
        if (PatchProxy.isSupport(params, this, redirect, false, "47438a8c61e504961d4ba25b87bda5c2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "47438a8c61e504961d4ba25b87bda5c2");
            return;
        }
        // Empty by default so an instance built with no activities still yields a list to iterate.
        platformActivities = new ArrayList<>();
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getShouldShowPicassoview() {
        return shouldShowPicassoview;
    }

    public void setShouldShowPicassoview(int shouldShowPicassoview) {
        this.shouldShowPicassoview = shouldShowPicassoview;
    }

    public String getJsName() {
        return jsName;
    }

    public void setJsName(String jsName) {
        this.jsName = jsName;
    }

    public String getMoreLinkUrl() {
        return moreLinkUrl;
    }

    public void setMoreLinkUrl(String moreLinkUrl) {
        this.moreLinkUrl = moreLinkUrl;
    }

    public List<PlatformActive> getPlatformActivities() {
        return platformActivities;
    }

    /**
     * Replaces the list reference outright, with null allowed.
     */
    public void setPlatformActivities(List<PlatformActive> platformActivities) {
        this.platformActivities = platformActivities;
    }
}
