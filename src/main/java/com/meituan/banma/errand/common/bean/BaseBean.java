package com.meituan.banma.errand.common.bean;

/** The errand modules' base bean: serializable, written out as JSON by toString. */
public class BaseBean extends com.meituan.banma.paotui.bean.BaseBean {
}
