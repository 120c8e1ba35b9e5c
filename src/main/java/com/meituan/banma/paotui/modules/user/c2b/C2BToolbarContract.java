/*
 * Callback a host activity implements to learn whether the three-step indicator is shown.
 */
package com.meituan.banma.paotui.modules.user.c2b;

public interface C2BToolbarContract {
    void setThreeStepIndicatorShown(boolean shown);
}
