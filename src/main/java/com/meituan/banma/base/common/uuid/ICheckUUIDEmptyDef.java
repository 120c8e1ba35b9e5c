/*
 * Source-only annotation grouping two int codes for UUID-empty checks; it is dropped after
 * compilation.
 */
package com.meituan.banma.base.common.uuid;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ICheckUUIDEmptyDef {
    int CHECK_UUID_EMPTY_REPORT_UUID = 100;
    int CHECK_UUID_EMPTY_RIDER_INFO = 200;
}
