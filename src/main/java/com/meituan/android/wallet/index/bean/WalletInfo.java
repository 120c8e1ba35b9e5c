/*
 * Top-level wallet payload bundling banners, a dynamic layout, function entries, notice tips, a
 * service guide, grid services, settings, a Track and a UserInfo. Each field maps from the JSON
 * key named in its annotation. servicesInfo holds the same ServiceItem type that
 * WalletIndexServiceAdapter renders. Accessors only read and write fields, so any list or nested
 * object stays null when the payload omits it.
 */
package com.meituan.android.wallet.index.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.BannerItem;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.bean.DynamicLayout;
import com.meituan.android.wallet.base.model.bean.ServiceGuideInfo;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class WalletInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 1;
    @SerializedName("bannersInfo")
    public List<BannerItem> bannersInfo;
    @SerializedName("dynamicLayout")
    public DynamicLayout dynamicLayout;
    @SerializedName("funcsInfo")
    public List<BaseFunction> funcsInfo;
    /**
     * The JSON key is "tips" though the field is noticeInfo; renaming the field is harmless,
     * changing the annotation breaks parsing.
     */
    @SerializedName("tips")
    public NoticeInfo noticeInfo;
    @SerializedName("serviceGuideInfo")
    public ServiceGuideInfo serviceGuideInfo;
    @SerializedName("servicesInfo")
    public List<ServiceItem> servicesInfo;
    @SerializedName("settingsInfo")
    public List<SettingInfo> settingsInfo;
    @SerializedName("track")
    public Track track;
    /**
     * No SerializedName here, so it binds to the JSON key "userId" by field name, and renaming the
     * field would change the key.
     */
    public String userId;
    @SerializedName("userInfo")
    public UserInfo userInfo;

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(UserInfo userInfo2) {
        this.userInfo = userInfo2;
    }

    /**
     * Returns the stored reference, not a copy, so a caller that mutates it changes this object's
     * data.
     */
    public List<ServiceItem> getServicesInfo() {
        return this.servicesInfo;
    }

    public void setServicesInfo(List<ServiceItem> servicesInfo) {
        this.servicesInfo = servicesInfo;
    }

    public List<BannerItem> getBannersInfo() {
        return this.bannersInfo;
    }

    public void setBannersInfo(List<BannerItem> bannersInfo) {
        this.bannersInfo = bannersInfo;
    }

    public List<BaseFunction> getFuncsInfo() {
        return this.funcsInfo;
    }

    public void setFuncsInfo(List<BaseFunction> funcsInfo) {
        this.funcsInfo = funcsInfo;
    }

    public List<SettingInfo> getSettingsInfo() {
        return this.settingsInfo;
    }

    public void setSettingsInfo(List<SettingInfo> settingsInfo) {
        this.settingsInfo = settingsInfo;
    }

    public ServiceGuideInfo getServiceGuideInfo() {
        return this.serviceGuideInfo;
    }

    public void setServiceGuideInfo(ServiceGuideInfo serviceGuideInfo2) {
        this.serviceGuideInfo = serviceGuideInfo2;
    }

    public DynamicLayout getDynamicLayout() {
        return this.dynamicLayout;
    }

    public void setDynamicLayout(DynamicLayout dynamicLayout2) {
        this.dynamicLayout = dynamicLayout2;
    }

    public Track getTrack() {
        return this.track;
    }

    public void setTrack(Track track2) {
        this.track = track2;
    }

    public NoticeInfo getNoticeInfo() {
        return this.noticeInfo;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo2) {
        this.noticeInfo = noticeInfo2;
    }
}
