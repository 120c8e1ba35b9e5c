/*
 * Holds account, role, messaging token and location identifiers for a user, parsed from JSON.
 */
package com.meituan.banma.paotui.net.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String loginName;
    public String relatedAccountId;
    public String relatedLoginName;
    public String mobilePhone;
    public int userType;
    public int roleType;
    public String imToken;
    public int cityId;
    public String poiId;

    public UserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1137957)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1137957);
            return;
        }
        // Gson calls this no-argument constructor, so a response without poiId leaves the string
        // "-1" rather than null.
        this.poiId = "-1";
    }
}
