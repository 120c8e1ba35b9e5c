/*
 * Concrete login hook keeping all inherited behavior, so it can be instantiated directly.
 */
package com.meituan.epassport.plugins.callbacks;

import com.meituan.robust.ChangeQuickRedirect;

public class DefaultLoginHook extends EpassportAccountLoginHook {
    public static ChangeQuickRedirect changeQuickRedirect;
}
