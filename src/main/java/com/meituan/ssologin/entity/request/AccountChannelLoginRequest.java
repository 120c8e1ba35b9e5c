/*
 * Carries an account, the risk context and one of two client keys to the channel login call; each
 * constructor fills only its own key.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/** Signs in through the channel that an account belongs to (a token from that channel). */
public class AccountChannelLoginRequest {
    public String account;
    public String clientId;
    /**
     * The clientId constructor leaves this at 0, and the appId constructor leaves clientId null,
     * so the unset key shows which constructor was used.
     */
    public int appId;
    public RiskRuleLoginContext context;

    public AccountChannelLoginRequest(String account, String clientId, RiskRuleLoginContext context) {
        this.account = account;
        this.clientId = clientId;
        this.context = context;
    }

    public AccountChannelLoginRequest(String account, int appId, RiskRuleLoginContext context) {
        this.account = account;
        this.appId = appId;
        this.context = context;
    }

    public String getAccount() {
        return account;
    }

    public String getClientId() {
        return clientId;
    }

    public int getAppId() {
        return appId;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }
}
