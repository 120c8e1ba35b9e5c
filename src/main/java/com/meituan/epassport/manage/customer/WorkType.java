package com.meituan.epassport.manage.customer;

/** Why the customer-service flow finds an account: to reset its password, or to bind a new phone. */
public enum WorkType {
    FORGET_PASSWORD,
    REBIND
}
