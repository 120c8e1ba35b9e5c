/* Stand-in for the passport SDK's button enable controller (package not in the sources, not served). */
package com.meituan.passport.module;

import com.meituan.passport.view.PassportEditText;

/**
 * Enables a button while every edit text bound to it holds valid input and the outer condition
 * (a(boolean), e.g. no countdown running) allows it.
 */
public interface IPassportEnableControler {
    void a(boolean enable);

    void bindEditText(PassportEditText editText);
}
