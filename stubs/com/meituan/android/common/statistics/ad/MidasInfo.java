/* Stand-in for the statistics SDK's ad values (not served): handed on as they are. */
package com.meituan.android.common.statistics.ad;

/**
 * The ad values that go with an ad event; channels hand it on as it is.
 */
public class MidasInfo {
}
