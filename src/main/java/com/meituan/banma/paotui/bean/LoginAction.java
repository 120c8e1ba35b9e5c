/*
 * Holds one int, action_type; it does not extend BaseBean, so toString is Object's.
 */
package com.meituan.banma.paotui.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class LoginAction {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int action_type;

}
