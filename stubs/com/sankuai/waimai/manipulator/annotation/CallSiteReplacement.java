// Stand-in for the build-time call-site rewriting plug-in's marker: at build time the plug-in
// points calls of the system method at the marked static method. No such plug-in runs here, so
// the mark only records the intent; the marked methods are plain static methods.
package com.sankuai.waimai.manipulator.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface CallSiteReplacement {
}
