package com.sankuai.facepay.open.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The server's answer to opening, closing or saving face pay: its result type (0 succeeded).
 */
@JsonBean
public class FacePayOpenResult implements Serializable {
    public int resultType;

    public int getResultType() {
        return resultType;
    }
}
