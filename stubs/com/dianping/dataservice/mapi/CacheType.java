/* Stand-in for the mapi data service's cache modes (not served). */
package com.dianping.dataservice.mapi;

public enum CacheType {
    DISABLED, CRITICAL
}
