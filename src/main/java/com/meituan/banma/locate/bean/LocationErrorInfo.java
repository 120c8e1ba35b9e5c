package com.meituan.banma.locate.bean;

/**
 * The codes of a locate timeout report: which locator timed out, and whether on a single or a
 * continuous request.
 */
public final class LocationErrorInfo {
    public static final int TYPE_MEITUAN_TIMEOUT = 1;
    public static final int TYPE_TENCENT_TIMEOUT = 2;
    public static final int TYPE_ONCE_TIMEOUT = 1;
    public static final int TYPE_CONTINUE_TIMEOUT = 2;

    private LocationErrorInfo() {
    }
}
