package com.meituan.epassport.manage.customer;

/** A step of the customer flow that handles the back key itself; true when it did. */
public interface IBackPressed {
    boolean onBackPressed();
}
