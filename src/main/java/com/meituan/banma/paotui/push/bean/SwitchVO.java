/*
 * Describes one switch as a type code, an OPEN or CLOSE status and a show flag, with constants for
 * the known switch types.
 */
package com.meituan.banma.paotui.push.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchVO extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Switch type codes step by ten from 0 to 70; a SwitchVO's type holds one of them.
     */
    public static final int SWITCH_VOICE = 0;           //语音播报开关
    public static final int SWITCH_GRAB = 10;           //抢单开关
    public static final int SWITCH_FETCH = 20;          //取货开关
    public static final int SWITCH_DELIVER = 30;        //送达开关
    public static final int SWITCH_CANCEL = 40;         //取消开关
    public static final int SWITCH_ERROR = 50;          //报错开关
    public static final int SWITCH_TIMEOUT = 60;        //超时开关
    public static final int SWITCH_ARRIVE_STORE = 70;        //到店开关
    /**
     * Values for status. Any other number is neither open nor closed as far as these constants go.
     */
    public static final int OPEN = 1;
    public static final int CLOSE = 0;

    /**
     * Sets showSwitch to 1 before any field is filled, so an entry that never sets it stays shown.
     */
    public SwitchVO() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11837055)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11837055);
        } else {
            this.showSwitch = 1;
        }
    }

    public int type;

    public int status;

    /**
     * showSwitch 表示是否显示该开关，默认为 1。
     */
    public int showSwitch;

}
