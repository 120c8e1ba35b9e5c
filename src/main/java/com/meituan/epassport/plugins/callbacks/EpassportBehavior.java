/*
 * Holds Behavior, a memberless marker annotation kept only in source, so nothing can read it at
 * runtime.
 */
package com.meituan.epassport.plugins.callbacks;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class EpassportBehavior {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Behavior {
    }
}
