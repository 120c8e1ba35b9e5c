/*
 * Adapts the static EditTextWithClearButton.dispatchEditorAction to
 * TextView.OnEditorActionListener, binding one EditTextWithClearButton instance to each editor
 * action.
 */
package com.meituan.android.wallet.widget;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditTextWithClearButton$$Lambda$1 implements TextView.OnEditorActionListener {
  public final EditTextWithClearButton button;

  public EditTextWithClearButton$$Lambda$1(EditTextWithClearButton button) {
    this.button = button;
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    // The static helper's boolean is returned unchanged, so it decides whether the action counts
    // as handled.
    return EditTextWithClearButton.dispatchEditorAction(this.button, textView, actionId, keyEvent);
  }

  public static TextView.OnEditorActionListener create(EditTextWithClearButton button) {
    return new EditTextWithClearButton$$Lambda$1(button);
  }
}
