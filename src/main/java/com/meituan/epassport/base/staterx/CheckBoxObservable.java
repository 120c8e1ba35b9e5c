/*
 * Exposes a check box as an enable/disable source: checked is ENABLED, unchecked is DISABLED. It
 * holds one observer and sends it a change on every toggle.
 */
package com.meituan.epassport.base.staterx;

import android.widget.CheckBox;
import android.widget.CompoundButton;

public class CheckBoxObservable implements IStateObservable {

  public CheckBox checkBox;
  public IStateObserver observer;

  public CheckBoxObservable(CheckBox checkBox) {
    this.checkBox = checkBox;
    bindListener();
  }

  private void bindListener() {


    // Replaces any listener already set on this check box, since it holds only one.
    checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> dispatchCheckedChange(buttonView, isChecked));
  }

  private void dispatchCheckedChange(CompoundButton buttonView, boolean isChecked) {
    if (observer != null) {
      observer.onStateChanged(isChecked ? State.ENABLED : State.DISABLED);
    }
  }

  @Override
  public State getState() {
    return checkBox.isChecked() ? State.ENABLED : State.DISABLED;
  }

  @Override
  public void addObserver(IStateObserver iStateObserver) {
    this.observer = iStateObserver;
    // Sends the current state at once through onStateChanged, not onStateInit.
    iStateObserver.onStateChanged(getState());
  }

}
