/*
 * Four int switches in a BaseBean, so it prints as JSON; this class gives their values no meaning.
 */
package com.meituan.banma.paotui.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class CommonSwitchMap extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int blackListEntrance;
    public int specialSwitch;
    public int receiveCode;
    public int voiceSwitch;
}
