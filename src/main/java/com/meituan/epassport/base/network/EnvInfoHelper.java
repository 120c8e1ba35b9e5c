/*
 * Pairs environment hosts with priority numbers by index: hostPriorities[i] belongs to hosts[i].
 * Both arrays must therefore keep the same length and order when entries are added or moved.
 */
package com.meituan.epassport.base.network;

import com.meituan.robust.ChangeQuickRedirect;

public final class EnvInfoHelper {

    public static final int[] hostPriorities = {
            4, // beta
            5, // test
            3, // dev
            2, // st
            1  // product
    };
    public static final String[] hosts = {
            "beta.login.example",
            "test.login.example",
            "dev.login.example",
            "st.login.example",
            "login.example"
    };

    public static ChangeQuickRedirect changeQuickRedirect;
}
