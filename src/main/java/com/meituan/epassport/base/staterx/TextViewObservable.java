/*
 * Exposes a text view as an enable/disable source: empty text is DISABLED and any text is ENABLED.
 * A text watcher reports each edit to the single observer.
 */
package com.meituan.epassport.base.staterx;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

public class TextViewObservable implements IStateObservable {

  public TextView textView;
  public IStateObserver observer;

  public TextViewObservable(TextView textView) {
    this.textView = textView;
    bindTextWatcher();
  }

  private void bindTextWatcher() {
    // Adds a watcher rather than replacing one, so other watchers on the view keep working.
    textView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        if (observer != null) {
          // Whitespace counts as text, so a single space already gives ENABLED.
          observer.onStateChanged(TextUtils.isEmpty(s) ? State.DISABLED : State.ENABLED);
        }
      }
    });
  }

  @Override
  public State getState() {
    return TextUtils.isEmpty(textView.getText()) ? State.DISABLED : State.ENABLED;
  }

  @Override
  public void addObserver(IStateObserver iStateObserver) {
    this.observer = iStateObserver;
    // Sends the current state at once through onStateChanged, before any edit happens.
    observer.onStateChanged(getState());
  }
}
