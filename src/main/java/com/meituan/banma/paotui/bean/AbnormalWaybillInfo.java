/*
 * Holds one int, cancelTime, and prints as JSON through BaseBean.toString.
 */
package com.meituan.banma.paotui.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class AbnormalWaybillInfo extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int cancelTime;

}
