/* Stand-in for the model library's keep-names marker (not served): no behaviour, only the type. */
package com.sankuai.meituan.model;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a model class, by annotation or by implementing it, whose members are read by name
 * (JSON binding) and so must keep their names.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NoProguard {
}
