package com.meituan.passport;

import android.view.View;

/** A login page's answers to taps on its agreement (the box, its text or the row around them). */
public interface ILoginInterface {
    void onAgreementClick(View view);
}
