/*
 * One element of MobileSwitchResponse's account list, filled by Gson and read-only afterwards. It
 * holds the labels for the account and the ticket tied to it.
 */
package com.meituan.epassport.base.network.model;

import java.io.Serializable;
import java.util.List;

/** One account bound to a phone; its ticket logs in to it. */
public class NeedAcctSwitch implements Serializable {
    private String login;
    private String name;
    /**
     * Gson matches the exact field name, so the JSON key must also be lasLoginTime.
     */
    private String lasLoginTime;
    private String ticket;
    private List<String> bizLines;
    private List<AccountExData> exData;

    public String getLogin() {
        return login;
    }

    public String getName() {
        return name;
    }

    public String getLasLoginTime() {
        return lasLoginTime;
    }

    public String getTicket() {
        return ticket;
    }

    public List<String> getBizLines() {
        return bizLines;
    }

    public List<AccountExData> getExData() {
        return exData;
    }
}
