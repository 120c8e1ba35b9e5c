/* Stand-in for the retrofit fork's Origin annotation (not served): marks the CacheOrigin parameter of a service method; Mode says where an answer may come from. */
package com.sankuai.meituan.retrofit2.http;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Origin {
    enum Mode {
        NET
    }
}
