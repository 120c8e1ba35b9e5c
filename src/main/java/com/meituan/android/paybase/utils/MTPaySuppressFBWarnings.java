package com.meituan.android.paybase.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tells the static checker to pass over the marked code; it has no effect at run time.
 */
@Retention(RetentionPolicy.CLASS)
public @interface MTPaySuppressFBWarnings {
    String[] value() default {};
}
