/*
 * Marker annotation for fields; with SOURCE retention it is dropped during compilation and absent
 * at runtime.
 */
package com.meituan.banma.dataconfig.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD})
public @interface ConfigKey {
}
