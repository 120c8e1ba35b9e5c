/*
 * Ad block of a promotion: the raw haveAd string becomes a boolean through isHaveAd, which
 * Promotion.shouldDisplay calls, while adType and imgUrl are only stored.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.pay.utils.PromotionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PromotionAd implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -6422185698845234397L;

    /**
     * No plain getter returns this string; reads go through isHaveAd().
     */
    public String haveAd;

    public String adType;

    public String imgUrl;

    public boolean isHaveAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b4839644b8d00ceb37acdf33bdd6c7c",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b4839644b8d00ceb37acdf33bdd6c7c");
        }
        // The result rests on PromotionUtils.isLowerCaseMatch checking haveAd against "yes". An ad
        // block whose flag fails that check does not by itself make Promotion.shouldDisplay true.
        return PromotionUtils.isLowerCaseMatch(haveAd, "yes");
    }

    public void setHaveAd(String haveAd) {
        this.haveAd = haveAd;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cbf48e824a5b24ae94a6af00424c00fa",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cbf48e824a5b24ae94a6af00424c00fa");
        }
        // haveAd is printed unquoted, while adType and imgUrl appear in single quotes.
        return "PromotionAd{" + "haveAd=" + haveAd + ", adType='" + adType + '\''
                + ", imgUrl='" + imgUrl + '\''
                + '}';
    }
}
