package com.meituan.banma.base.common.model;

/** The base packages' bean: the app's serializable bean, written out as JSON by toString. */
public class BaseBean extends com.meituan.banma.errand.common.bean.BaseBean {
}
