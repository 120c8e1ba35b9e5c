package com.meituan.android.wallet.base.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * The wallet home's service-guide card, as the wallet server sends it.
 */
@JsonBean
public class ServiceGuideInfo implements Serializable {
    public static final long serialVersionUID = 1L;
}
