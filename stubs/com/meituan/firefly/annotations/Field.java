/* Stand-in for the Firefly Thrift library's field annotation (not served): a marks a required field, b is the field's Thrift id. */
package com.meituan.firefly.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Field {
    boolean a();

    int b();
}
