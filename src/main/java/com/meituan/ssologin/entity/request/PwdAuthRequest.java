/*
 * Binds a password to a session id rather than an account, together with the risk context. The
 * constructor stores each argument as given, and there are no setters to change them later.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/** Confirms the password of a signed-in session (second factor). */
public class PwdAuthRequest {
    public String sessionId;
    public String password;
    public RiskRuleLoginContext context;

    public PwdAuthRequest(String sessionId, String password, RiskRuleLoginContext context) {
        this.sessionId = sessionId;
        this.password = password;
        this.context = context;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPassword() {
        return password;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }
}
