/* Stand-in for the risk-verification SDK's page switch listener: besides the result, it hears
 * that the verification moves on to another method (the method's id, onNextVerify) or switches to
 * another group of its method list (the group's index, onSwitch). Its callers name both under
 * several names; each name hands on to the next, so an implementation may override any one. */
package com.meituan.android.yoda.interfaces;

import android.os.Bundle;

import com.meituan.android.yoda.YodaResponseListener;

public interface IFragmentSwitchListener extends YodaResponseListener {
    default void onSwitch(String requestCode, int index, Bundle bundle) {
        onSwitchVerify(requestCode, index, bundle);
    }

    default void onSwitchVerify(String requestCode, int index, Bundle bundle) {
        onVerifySwitch(requestCode, index, bundle);
    }

    default void onVerifySwitch(String requestCode, int index, Bundle bundle) {
        onTypeSwitch(requestCode, index, bundle);
    }

    default void onTypeSwitch(String requestCode, int index, Bundle bundle) {
        onFragmentSwitch(requestCode, index, bundle);
    }

    default void onFragmentSwitch(String requestCode, int index, Bundle bundle) {
        switchFragment(requestCode, index, bundle);
    }

    default void switchFragment(String requestCode, int index, Bundle bundle) {
        a(requestCode, index, bundle);
    }

    default void a(String requestCode, int index, Bundle bundle) {
    }

    default void onNextVerify(String requestCode, int type, Bundle bundle) {
        onNext(requestCode, type, bundle);
    }

    default void onNext(String requestCode, int type, Bundle bundle) {
        onVerifyNext(requestCode, type, bundle);
    }

    default void onVerifyNext(String requestCode, int type, Bundle bundle) {
        onPageJump(requestCode, type, bundle);
    }

    default void onPageJump(String requestCode, int type, Bundle bundle) {
        onFragmentReplace(requestCode, type, bundle);
    }

    default void onFragmentReplace(String requestCode, int type, Bundle bundle) {
        openFragment(requestCode, type, bundle);
    }

    default void openFragment(String requestCode, int type, Bundle bundle) {
        b(requestCode, type, bundle);
    }

    default void b(String requestCode, int type, Bundle bundle) {
    }
}
