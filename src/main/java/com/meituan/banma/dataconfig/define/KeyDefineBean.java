/*
 * Plain holder pairing a data key name with the Java class expected for its value.
 */
package com.meituan.banma.dataconfig.define;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 单个数据 Key 的定义
 */
public class KeyDefineBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public Class<?> valueType;
}
