/*
 * Serializable response of the campaign request. It holds campaignInfo, which BankCardListActivity
 * passes to BankCardListFragment, and a pageMessage string, each with a plain getter and setter.
 */
package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 原生界面绑卡营销信息
 */
@JsonBean
public class BankCompaignResponse implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 4339120504057289757L;

    /**
     * Null when the response carries no campaign; the activity then builds the list without it.
     */
    public CampaignInfo campaignInfo;
    public String pageMessage;

    public CampaignInfo getCampaignInfo() {
        return campaignInfo;
    }

    public void setCampaignInfo(CampaignInfo campaignInfo) {
        this.campaignInfo = campaignInfo;
    }

    public String getPageMessage() {
        return pageMessage;
    }

    public void setPageMessage(String pageMessage) {
        this.pageMessage = pageMessage;
    }
}
