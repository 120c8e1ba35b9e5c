/*
 * Activity-scoped holder for the forgot-password flow's step number and two tip strings, shared by
 * its fragments. As a ViewModel it outlives configuration changes of the activity; step starts at
 * 0 and the tips at null until they are set.
 */
package com.meituan.epassport.manage.modifypassword.forgot;

import android.arch.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;

public class ModifyForgotPasswordViewModel extends ViewModel {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int step;
    public String firstTips;
    public String secondTips;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getFirstTips() {
        return firstTips;
    }

    public void setFirstTips(String firstTips) {
        this.firstTips = firstTips;
    }

    public String getSecondTips() {
        return secondTips;
    }

    public void setSecondTips(String secondTips) {
        this.secondTips = secondTips;
    }
}
