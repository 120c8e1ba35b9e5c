/*
 * Holds two parallel public arrays: five environment host names, each labelled by its trailing
 * comment, and five integer weights.
 */
package com.meituan.epassport.network;

import com.meituan.robust.ChangeQuickRedirect;

public final class EnvInfoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String[] hostNames = new String[] {
            "epassport.beta.example",   // 预发
            "fepassport.test.example",  // 测试
            "fepassport.dev.example",   // 研发
            "fepassport.st.example",    // 自测
            "epassport.example",        // 线上
    };

    /**
     * Each weight lines up with the host name at the same index.
     */
    public static final int[] hostWeights = new int[] { 4, 5, 3, 2, 1 };
}
