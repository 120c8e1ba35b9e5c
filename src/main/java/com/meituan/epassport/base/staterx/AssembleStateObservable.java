/*
 * Combines several enable/disable sources into one state and applies it to a target view. Sources
 * are check boxes, text views or other observables, and the combined state is ENABLED only when
 * every source is ENABLED. Sources must be added before an observer is attached, because
 * addObserver subscribes only to the sources present at that moment. After that, any source change
 * recomputes the whole combination and passes it to the single observer. For example, a checked
 * box with an empty text field gives DISABLED, and typing one character turns it ENABLED.
 */
package com.meituan.epassport.base.staterx;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;

import java.util.ArrayList;
import java.util.List;

public class AssembleStateObservable implements IStateObservable {
  /**
   * Sources added after addObserver are not subscribed, so their changes send no notification,
   * though they still count in getState.
   */
  public List<IStateObservable> observables;
  public IStateObserver observer;
  /**
   * Stays false during registration so the immediate callbacks that sources send when subscribed
   * are ignored before onStateInit runs.
   */
  public boolean observing;

  public AssembleStateObservable() {
    // 3 is only the initial list capacity; more sources can still be added.
    this(3);
  }

  public AssembleStateObservable(int observableNum) {
    observables = new ArrayList<>(observableNum);
  }

  /**
   * CheckBox is tested before TextView because CheckBox is a TextView subclass; reversed, a check
   * box would be judged by its label text.
   */
  public AssembleStateObservable addObservable(Object item) {
    if (item instanceof IStateObservable) {
      observables.add((IStateObservable) item);
    } else if (item instanceof CheckBox) {
      observables.add(new CheckBoxObservable((CheckBox) item));
    } else if (item instanceof TextView) {
      observables.add(new TextViewObservable((TextView) item));
    } else if (EPassportSdkManager.isDebug()) {
      throw new IllegalArgumentException(
          "only instance of " +
              "IStateObservable, CheckBox or TextView are supported here," +
              " current instance is " + item.getClass());
    }

    return this;
  }

  // The callers' other names for the same steps.
  public AssembleStateObservable addSource(Object item) {
    return addObservable(item);
  }

  public AssembleStateObservable bind(Object item) {
    return addObservable(item);
  }

  public AssembleStateObservable observe(Object item) {
    return addObservable(item);
  }

  public AssembleStateObservable addEditText(TextView textView) {
    return addTextView(textView);
  }

  public void into(View view) {
    addView(view);
  }

  public void bindTarget(View view) {
    addView(view);
  }

  public AssembleStateObservable addTextView(TextView textView) {
    observables.add(new TextViewObservable(textView));
    return this;
  }

  @Override
  public State getState() {
    if (observables.size() == 0 && EPassportSdkManager.isDebug()) {
      throw new IllegalStateException("no observables are registered");
    }
    // Stops at the first DISABLED source; an empty list outside debug gives ENABLED.
    for (IStateObservable observable : observables) {
      if (observable.getState() == State.DISABLED) {
        return State.DISABLED;
      }
    }
    return State.ENABLED;
  }

  public void addView(View view) {
    addObserver(new CommonViewObserver(view));
  }

  @Override
  public void addObserver(IStateObserver iStateObserver) {
    if (observables.size() == 0 && EPassportSdkManager.isDebug()) {
      throw new IllegalStateException("no observables are registered");
    }
    // One shared listener for all sources; each event only triggers a full recompute, so the state
    // it carries is ignored.
    AssembleStateObserver assembleStateObserver = new AssembleStateObserver();
    for (IStateObservable observable : observables) {
      observable.addObserver(assembleStateObserver);
    }
    // Replaces any earlier observer, but the sources stay subscribed through the previous
    // listener.
    this.observer = iStateObserver;
    observer.onStateInit(getState());
    // Set only after onStateInit, so the first observer call is always the init call.
    observing = true;
  }

  private void notifyIfObserving() {
    if (observing) {
      observer.onStateChanged(getState());
    }
  }

  private class AssembleStateObserver implements IStateObserver {
    @Override
    public void onStateChanged(State currentState) {
      AssembleStateObservable.this.notifyIfObserving();
    }

    @Override
    public void onStateInit(State currentState) {

    }
  }


}
