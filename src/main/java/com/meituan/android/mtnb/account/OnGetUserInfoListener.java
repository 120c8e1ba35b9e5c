/*
 * Declares an empty listener interface with no methods to implement.
 */
package com.meituan.android.mtnb.account;

public interface OnGetUserInfoListener {
}
