package com.sankuai.meituan.mtnetwork.candy;

/**
 * Decides which requests get the Candy signature.
 */
public interface ICandyConfig {
    boolean needSignature(String url);
}
