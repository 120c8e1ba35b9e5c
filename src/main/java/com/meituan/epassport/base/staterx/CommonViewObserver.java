/*
 * Applies a state to a view by enabling it only for ENABLED, treating the first state and later
 * changes the same way.
 */
package com.meituan.epassport.base.staterx;

import android.support.annotation.NonNull;
import android.view.View;

public class CommonViewObserver implements IStateObserver {
  public View view;

  public CommonViewObserver(@NonNull View view) {
    this.view = view;
  }

  @Override
  public void onStateInit(State currentState) {
      view.setEnabled(currentState == State.ENABLED);
  }


  @Override
  public void onStateChanged(State currentState) {
    view.setEnabled(currentState == State.ENABLED);
  }
}
