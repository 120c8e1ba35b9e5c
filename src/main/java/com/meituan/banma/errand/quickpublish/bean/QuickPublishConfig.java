/*
 * Groups three settings objects into one value: the API config, the third-party fetch choice and
 * the privacy phone choice. Each reference is stored as given, so null arguments give null fields,
 * and later changes to those objects show through here.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickPublishConfig extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public QuickApiConfig quickConfig;
    /**
     * The field is spelled thridpartFetchWitch, unlike its type and the constructor parameter, so
     * code that reads it must use this spelling.
     */
    public ThirdPartyFetchWhich thridpartFetchWitch;
    public QuickOrderPrivacyPhone quickOrderPrivacyPhone;

    public QuickPublishConfig(QuickApiConfig quickApiConfig, ThirdPartyFetchWhich thirdPartyFetchWhich, QuickOrderPrivacyPhone quickOrderPrivacyPhone) {
        Object[] objArr = {quickApiConfig, thirdPartyFetchWhich, quickOrderPrivacyPhone};
        ChangeQuickRedirect changeQuickRedirect = QuickPublishConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a5ae1e5d3fab00d6c3131558aaf24d74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a5ae1e5d3fab00d6c3131558aaf24d74");
            return;
        }
        this.quickConfig = quickApiConfig;
        this.thridpartFetchWitch = thirdPartyFetchWhich;
        this.quickOrderPrivacyPhone = quickOrderPrivacyPhone;
    }
}
