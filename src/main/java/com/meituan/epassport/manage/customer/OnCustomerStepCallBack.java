package com.meituan.epassport.manage.customer;

/**
 * The host of the customer-service steps (an activity that shows one step fragment at a time).
 * The steps call it to move on, to go back, to jump to a named step or to report a failed submit.
 */
public interface OnCustomerStepCallBack {
    void onNextStep();

    void onNextStep(String step);

    void onPreviousStep();

    void goBack();

    void goToStep(String step);

    void switchToFragment(String step);

    void onStepError(Throwable throwable);
}
