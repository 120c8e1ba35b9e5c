/* Stand-in for the Candy request-signing SDK's version (not served). */
package com.meituan.android.common.candy;

public enum CandyVersion {
    Ver1_1
}
