package com.meituan.epassport.manage.customerv2;

/**
 * Two no-argument callbacks, for moving to the previous step or the next one.
 */
public interface OnCustomerFindStepCallBack {

    void onPreviousStep();

    void onNextStep();

}
