/* Stand-in for the NV network SDK's cache modes (not served). */
package com.dianping.nvnetwork.cache;

public enum CacheType {
    DISABLED
}
