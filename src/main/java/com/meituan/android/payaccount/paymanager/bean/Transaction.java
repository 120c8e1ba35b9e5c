package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

/** The transaction records row of the pay settings page, in the identity row's form. */
@JsonBean
public class Transaction extends AuthenticationInfo {
    private static final long serialVersionUID = 1L;
}
