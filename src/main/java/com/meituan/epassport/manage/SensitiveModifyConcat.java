/*
 * Nests a View contract with loading, message, input-clearing and input-validity methods for
 * implementers.
 */
package com.meituan.epassport.manage;

public interface SensitiveModifyConcat {

    public interface View {
        void clearInput();

        void dismissLoading();

        boolean isInputValid();

        void showLoading();

        void showMessage(String message);
    }
}
