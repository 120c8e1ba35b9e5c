/*
 * Extends the base HTTP config with the settings that requests read through
 * BanmaNetManager.getHttpConfig: the sampling rate, the CIP switch, the b() value returned by the
 * builder's c(), header filling and an optional shared response hook.
 */
package com.meituan.banma.base.net.engine;

import com.meituan.banma.base.net.commonOnResponse.ICommonOnResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.mtnetwork.config.BaseHttpConfig;

import java.util.Map;

public abstract class BaseBanmaHttpConfig extends BaseHttpConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract int getSamplingRate();

    public abstract boolean isCipEnabled();

    @Override
    public abstract String b();

    public abstract void fillHeaders(Map<String, String> params);

    /**
     * The default null makes the builder skip the shared success and error hook.
     */
    public ICommonOnResponse getCommonOnResponse() {
        return null;
    }
}
