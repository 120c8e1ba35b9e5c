/*
 * Unchecked map exception that carries an integer error code next to its message. It also holds
 * shared negative code constants and message strings for callers to pass in. Both constructors
 * give the message to RuntimeException first. Then they either hand the call to PatchProxy or set
 * errorCode.
 */
package com.meituan.mtmap.mtsdk.core.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 地图异常
 */

public class MTMapException extends RuntimeException {
    /**
     * 其他异常
     */
    public static final int OTHER_ERROR_CODE = -1;

    /**
     * JSON 异常
     */
    public static final int JSON_ERROR_CODE = -2;
    /**
     * 网络异常
     */
    public static final int ERROR_CODE_NETWORK = -3;
    /**
     * JSON 解析异常
     */
    public static final String ERROR_MSG_JSON = "json解析异常";
    /**
     * 网络异常
     */
    public static final String NETWORK_ERROR = "网路异常";

    /**
     * 地图初始化异常
     */
    public static final String MAP_INITIALIZATION_ERROR = "地图初始化异常";
    /**
     * 创建 Map 图层失败
     */
    public static final String ERROR_CREATE_LAYER = "Map 图层创建失败";

    /**
     * 地图设置 key 值未成功
     */
    public static final String MAP_KEY_ERROR = "地图 key 设置异常";

    /**
     * Passed to PatchProxy.isSupport by both constructors to decide whether their own bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public and mutable. It holds OTHER_ERROR_CODE (-1) for a message-only exception, or whatever
     * code the caller supplied, which is not checked against the constants above. If a constructor
     * dispatches to PatchProxy instead, the field keeps Java's default of 0.
     */
    public int errorCode;

    public MTMapException(String msg) {
        super(msg);
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2706c20241dd7130c6259de52cbf161c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2706c20241dd7130c6259de52cbf161c");
            return;
        }
        // A message-only failure falls into the generic "other" category, -1.
        errorCode = OTHER_ERROR_CODE;
    }

    public MTMapException(int errorCode, String msg) {
        super(msg);
        Object[] objArr = {Integer.valueOf(errorCode), msg};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "db43e93b163c66080f7118a8e0807d4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "db43e93b163c66080f7118a8e0807d4e");
            return;
        }
        // Any int is accepted, so callers can use codes beyond the three constants.
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
