/* Stand-in for the Sniffer monitoring SDK's marker of a method whose reports it watches (not
 * served); it marks only. */
package com.meituan.android.common.sniffer.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SnifferThrow {
}
