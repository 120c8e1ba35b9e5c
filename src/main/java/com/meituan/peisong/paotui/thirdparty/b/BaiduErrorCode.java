/*
 * Lists the errno values as a constant int array; only 0, success, is annotated.
 */
package com.meituan.peisong.paotui.thirdparty.b;

public interface BaiduErrorCode {
    int[] errorCodes = {
            0,                                  //成功
            1001,
            1006,
            1007,
            3001,
            3002,
            3003,
            -409
    };
}
