/*
 * Plain model holding a list of SwitchVO entries in the field switches.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.meituan.banma.errand.common.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class SwitchList extends BaseBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<SwitchVO> switches;
}
