package com.meituan.android.paybase.password.verifypassword;

/** The screen that hosts a {@link PasswordConfirmPageFragment} and checks the entered password. */
public interface OnPasswordInsertListener {
    void onPasswordInsert(String password, PasswordExceptionHandler handler);
}
