package com.meituan.android.paybase.idcard.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * An uploaded picture: the address that the server keeps it under, which the authentication
 * names.
 */
@JsonBean
public class UploadImgResult implements Serializable {
    public static final long serialVersionUID = 1L;

    public String url;

    public String getUrl() {
        return url;
    }
}
