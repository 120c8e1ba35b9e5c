/*
 * Adapts a parent owner into a lifecycle-aware owner for a PrettySMSController. Activity, loading,
 * fragment manager and mode calls are forwarded to the parent, and send results are filtered
 * before they reach the controller. The host must call onStop and onDestroy to cancel pending
 * requests and release the presenter.
 */
package com.meituan.epassport.core.business.sms;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;

public class PrettySMSLoginOwner implements LifeCycleViewControllerOwner {

    public ViewControllerOwner<?> owner;
    public AbsSMSController controller;

    public PrettySMSLoginOwner(ViewControllerOwner<?> owner, View rootView) {
        // This must be assigned before the controller is built, because the controller's
        // constructor asks this object for the activity, and that call is forwarded to owner.
        this.owner = owner;
        controller = new PrettySMSController(this, rootView);
    }

    @Override
    public FragmentActivity getActivity() {
        return owner.getActivity();
    }

    @Override
    public void showLoading() {
        owner.showLoading();
    }

    @Override
    public void dismissLoading() {
        owner.dismissLoading();
    }

    @Override
    public void onPostSuccess(SendSmsResult sendSmsResult) {
        handleSendResult(sendSmsResult);
    }

    @Override
    public void onPostFailure(EpassportException e) {

    }

    @Override
    public void addControllerView(View controllerView) {

    }

    @Override
    public void onStop() {
        controller.unsubscribe();
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        owner = null;
        controller.destroy();
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return owner.getOwnerFragmentManager();
    }

    public void handleSendResult(SendSmsResult result) {
        // Only a result code of 1 counts as success; a null result or any other code is ignored.
        if (result != null && result.getResult() == 1) {
            controller.onSendSuccess();
        }
    }

    @Override
    public int mode() {
        return owner.mode();
    }
}
