/*
 * Wraps a list of SwitchVO entries, one per switch, as a single bean.
 */
package com.meituan.banma.paotui.push.bean;

import com.meituan.banma.paotui.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class SwitchList extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    public List<SwitchVO> switches;
}
