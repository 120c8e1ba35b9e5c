/*
 * Action0 that shows the loading indicator on the view captured at construction, each time call()
 * runs.
 */
package com.meituan.epassport.manage.modifypassword;

import rx.functions.Action0;

public class EPassportModifyPasswordPresenter$$Lambda$0 implements Action0 {

  public final IEPassportModifyPasswordView view;

  public EPassportModifyPasswordPresenter$$Lambda$0(IEPassportModifyPasswordView view) {
    this.view = view;
  }

  @Override
  public void call() {
      view.showLoading();
  }
}
