/*
 * Provides a fallback Shark configuration: isEnabledFor reports false for every URL, and
 * getInterceptors returns null instead of a list.
 */
package com.sankuai.meituan.mtnetwork.shark;

import com.dianping.nvnetwork.Interceptor;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class DefaultSharkConfig extends ISharkConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean isEnabledFor(String url) {
        return false;
    }

    @Override
    public List<Interceptor> getInterceptors() {
        return null;
    }
}
