package com.meituan.passport;

import android.text.method.LinkMovementMethod;

/** Makes the links of the passport screens' terms and agreements text clickable. */
public class PassportLinkMovementMethod extends LinkMovementMethod {
    private static PassportLinkMovementMethod instance;

    public static PassportLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new PassportLinkMovementMethod();
        }
        return instance;
    }
}
