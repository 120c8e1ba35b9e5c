/*
 * Declares the view callbacks for loading display, activity checks, completion and messages.
 */
package com.meituan.epassport.component;

public interface SensetiveModifyConcat {

    interface View {
        void dismissLoading2();

        boolean isActive();

        void onComplete();

        void showLoading2();

        void showMessage(String message);
    }
}
