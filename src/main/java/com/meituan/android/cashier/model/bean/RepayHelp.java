/*
 * Has no fields, so any JSON it is read from yields an empty object.
 */
package com.meituan.android.cashier.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class RepayHelp implements Serializable {

    private static final long serialVersionUID = 1L;
}
