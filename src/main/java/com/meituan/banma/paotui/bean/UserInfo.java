/*
 * Holds one user's account, role and organisation details and exposes each through a getter. No
 * constructor or setter here assigns the fields, so each getter returns 0 or null until something
 * outside this class fills them.
 */
package com.meituan.banma.paotui.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class UserInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long bmUserId;
    private int journalCheck;
    private String misId;
    private long orgId;
    private String orgName;
    /**
     * roleCode is a numeric long that sits beside the textual roleName and roleDescription.
     */
    private long roleCode;
    private String roleDescription;
    private String roleName;
    private String url;
    private String userName;

    public long getBmUserId() {
        return this.bmUserId;
    }

    public long getRoleCode() {
        return this.roleCode;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getRoleDescription() {
        return this.roleDescription;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getMisId() {
        return this.misId;
    }

    public String getUrl() {
        return this.url;
    }

    public long getOrgId() {
        return this.orgId;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public int getJournalCheck() {
        return this.journalCheck;
    }
}
