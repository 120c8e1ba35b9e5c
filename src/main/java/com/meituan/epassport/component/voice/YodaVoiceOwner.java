/*
 * Wraps an outer ViewControllerOwner so that a voice-code send controller can use it as a
 * lifecycle-aware host. Activity, loading, fragment manager and mode calls pass straight to the
 * wrapped owner. Send results go to the SendYodaVoiceController built in the constructor. onStop
 * cancels the controller's pending work. onDestroy drops the owner and tears the controller down,
 * so no forwarding call may follow it.
 */
package com.meituan.epassport.component.voice;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.AbsSMSController;
import com.meituan.epassport.core.business.sms.LifeCycleViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;

/**
 * 验证码部分的逻辑
 */
public class YodaVoiceOwner implements LifeCycleViewControllerOwner {

    public ViewControllerOwner<?> owner;

    public AbsSMSController smsController;

    public YodaVoiceOwner(ViewControllerOwner<?> owner, View targetView) {
        this.owner = owner;
        // The controller receives this object as its host, so its loading and activity calls come
        // back through the forwarding methods below.
        smsController = new SendYodaVoiceController(this,targetView);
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

    /**
     * Child views are ignored; nothing is attached anywhere.
     */
    @Override
    public void addControllerView(View childView) {
    }

    public void handleSmsResult(SendSmsResult result) {
        // A null result, or any result code other than 1, is dropped, so the controller hears only
        // about a successful send.
        if (result != null) {
            // 发送验证码成功
            if(result.getResult() == 1){
                smsController.onSendSuccess();
            }
        }
    }

    @Override
    public void onPostSuccess(SendSmsResult result) {
        handleSmsResult(result);
    }

    /**
     * Failures are swallowed here, and the controller is not told.
     */
    @Override
    public void onPostFailure(EpassportException e) {

    }

    @Override
    public void onStop() {
        // The subscription is cancelled before loading is dismissed, so a late response cannot act
        // on a stopped screen.
        smsController.unsubscribe();
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        // After this, getActivity and the other forwarding methods throw NullPointerException.
        this.owner = null;
        smsController.destroy();
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return owner.getOwnerFragmentManager();
    }

    @Override
    public int mode() {
        return owner.mode();
    }
}
