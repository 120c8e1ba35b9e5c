/*
 * Holds fixed network tables: a set of status codes, and five host names with a priority array of
 * the same length.
 */
package com.meituan.epassport.base.network;

import com.meituan.robust.ChangeQuickRedirect;

public class NetworkConstant {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int[] statusCodes = {10, 11, 12, 13};
    public static final String[] hostNames = {"account-beta.example", "account-test.example", "account-dev.example", "account-st.example", "account.example"};
    public static final int[] priorities = {4, 5, 3, 2, 1};
}
