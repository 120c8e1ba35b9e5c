package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * The dialog that a factor's extension asks to show.
 */
@JsonBean
public class DisplayDialog implements Serializable {
    public static final long serialVersionUID = 1L;
}
