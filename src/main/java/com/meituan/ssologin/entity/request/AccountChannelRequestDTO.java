/*
 * Holds the six values of a channel lookup. The constructor sets them all once and getters read
 * them back; nothing here checks or defaults them, so a null passed in stays null.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/** Asks which login channel an account belongs to. */
public class AccountChannelRequestDTO {
    public String appKey;
    public String channelId;
    public String channelType;
    public String clientId;
    /**
     * Kept as a String and carried as given, not parsed into a boolean or checked against any set
     * of values.
     */
    public String riskFlag;
    public RiskRuleLoginContext context;

    public AccountChannelRequestDTO(String appKey, String channelId, String channelType, String clientId, String riskFlag, RiskRuleLoginContext context) {
        this.appKey = appKey;
        this.channelId = channelId;
        this.channelType = channelType;
        this.clientId = clientId;
        this.riskFlag = riskFlag;
        this.context = context;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRiskFlag() {
        return riskFlag;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }
}
