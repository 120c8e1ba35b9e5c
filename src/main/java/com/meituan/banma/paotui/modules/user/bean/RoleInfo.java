/*
 * Data holder for account and login details: int account type, role type and customeId, plus login
 * account id, name and phone strings.
 */
package com.meituan.banma.paotui.modules.user.bean;

import android.support.annotation.Keep;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class RoleInfo extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int accountType;
    public int customeId;
    public String loginAccountId;
    public String loginName;
    public String loginPhone;
    public int roleType;
}
