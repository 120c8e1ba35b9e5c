package com.meituan.passport;

import android.view.View;

/** A login page's answers about its terms: a tap on them, and the user agreeing in the dialog. */
public interface ILoginImpl {
    void onTermViewClick(View view);

    /** type: the third-party login to go on with, "" for the page's own login. */
    void onTermAgreed(String type);
}
