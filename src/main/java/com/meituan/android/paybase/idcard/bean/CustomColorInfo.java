package com.meituan.android.paybase.idcard.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * The colours an authentication page is drawn in.
 */
@JsonBean
public class CustomColorInfo implements Serializable {
    public static final long serialVersionUID = 1L;
}
