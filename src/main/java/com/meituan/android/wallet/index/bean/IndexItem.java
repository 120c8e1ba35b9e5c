package com.meituan.android.wallet.index.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * One item of a wallet index page.
 */
@JsonBean
public class IndexItem implements Serializable {
    public static final long serialVersionUID = 1L;
}
