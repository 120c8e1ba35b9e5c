/*
 * Plain public code and message pair with no behavior of its own.
 */
package com.meituan.android.mtnb;

public class CommonResponse {
    public int code;
    public String message;
}
