package com.sankuai.meituan.mtnetwork.config;

/**
 * The app identity that the shark network is set up with.
 */
public interface INetworkConfig {
    int getAppId();

    String getUuid();

    String getUnionId();
}
