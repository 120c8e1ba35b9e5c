/* Stand-in for the annotation of the same name in the retrofit fork's http package (not served): read by com.sankuai.meituan.retrofit2.ServiceMethod. */
package com.sankuai.meituan.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Part {
    String value() default "";

    String encoding() default "binary";
}
