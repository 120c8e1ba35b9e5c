/* Stand-in for the risk-verification SDK's page switch listener: besides the result, it hears
 * that the verification moves on to another method (the method's id). */
package com.meituan.android.yoda.interfaces;

import android.os.Bundle;

import com.meituan.android.yoda.YodaResponseListener;

public interface IFragmentSwitchListener extends YodaResponseListener {
    void onSwitch(String requestCode, int type, Bundle bundle);

    void onNextVerify(String requestCode, int type, Bundle bundle);
}
