/*
 * Holds one flag whose constants name three states: 1 supported, 2 on the blacklist, 3 not
 * supported. Other values have no constant.
 */
package com.meituan.banma.paotui.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class OnePersonWayFlag extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int ONE_PERSON_WAY_FLAG_SUPPORT = 1;    //支持一人送
    public static final int ONE_PERSON_WAY_FLAG_IN_BLACK = 2;   //属于黑名单
    public static final int ONE_PERSON_WAY_FLAG_NOT_SUPPORT = 3;//不支持一人送

    public int onePersonWayFlag;
}
