/*
 * Gathers the fields of several later login steps in one class. Each of the three constructors
 * sets a different subset, setters can add the rest, and any field left unset stays null.
 */
package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/** A login step after the first one: the risk context with the account or secret, and the
 * ticket or tgc that the server handed out (and, while an ssoid is renewed, its client and style). */
public class LoginUserVO {
    public RiskRuleLoginContext context;
    public String account;
    public String password;
    public String uuid;
    public String ticket;
    public String tgc;
    /**
     * No constructor sets authStyle or clientId; they stay null unless setAuthStyle and
     * setClientId are called after construction.
     */
    public String authStyle;
    public String clientId;

    /**
     * Tgc form: sets only the context and the tgc, leaving account, password, uuid and ticket
     * null.
     */
    public LoginUserVO(RiskRuleLoginContext context, String tgc) {
        this.context = context;
        this.tgc = tgc;
    }

    /**
     * Ticket form: takes the context first, then account and ticket, while the four-argument form
     * puts the context last.
     */
    public LoginUserVO(RiskRuleLoginContext context, String account, String ticket) {
        this.context = context;
        this.account = account;
        this.ticket = ticket;
    }

    /**
     * Password form: sets account, password and uuid, with the context last. This uuid is a field
     * of its own, and nothing copies it from or into the uuid inside the context.
     */
    public LoginUserVO(String account, String password, String uuid, RiskRuleLoginContext context) {
        this.account = account;
        this.password = password;
        this.uuid = uuid;
        this.context = context;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTicket() {
        return ticket;
    }

    public String getTgc() {
        return tgc;
    }

    public String getAuthStyle() {
        return authStyle;
    }

    public String getClientId() {
        return clientId;
    }

    public void setContext(RiskRuleLoginContext context) {
        this.context = context;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setTgc(String tgc) {
        this.tgc = tgc;
    }

    public void setAuthStyle(String authStyle) {
        this.authStyle = authStyle;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
