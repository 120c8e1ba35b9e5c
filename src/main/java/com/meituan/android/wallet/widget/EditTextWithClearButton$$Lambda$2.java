/*
 * A Runnable bound to one EditTextWithClearButton whose run calls its private hideKeyboard through
 * the static runHideKeyboard bridge; onFocusChange posts it to a Handler.
 */
package com.meituan.android.wallet.widget;

public final class EditTextWithClearButton$$Lambda$2 implements Runnable {
  public final EditTextWithClearButton button;

  public EditTextWithClearButton$$Lambda$2(EditTextWithClearButton button) {
    this.button = button;
  }

  @Override
  public void run() {
    EditTextWithClearButton.runHideKeyboard(this.button);
  }

  public static Runnable create(EditTextWithClearButton button) {
    return new EditTextWithClearButton$$Lambda$2(button);
  }
}
