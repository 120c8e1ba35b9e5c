/*
 * Adapts a ViewControllerOwner into a lifecycle-aware owner for an SMS-sending controller. The
 * constructor stores the owner and creates the controller with this object and the root view. The
 * controller then reaches the activity, loading indicator, fragment manager and mode through this
 * class, which forwards each call to the wrapped owner. Send results arrive through onPostSuccess,
 * and only a non-null result with code 1 reaches the controller's success callback; failures and
 * added views are ignored. onStop unsubscribes the controller and hides loading, and onDestroy
 * clears the owner and destroys the controller.
 */
package com.meituan.epassport.core.business.sms;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendSMSLoginOwner implements LifeCycleViewControllerOwner {

    /**
     * When this is set and PatchProxy.isSupport accepts a method's arguments and key, that method
     * hands the call to PatchProxy.accessDispatch and returns its value instead of running its own
     * body; otherwise the code below the guard runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created once in the constructor and never reassigned, so onStop and onDestroy act on the
     * same instance.
     */
    public AbsSMSController controller;
    /**
     * Target of every forwarding method; set to null by onDestroy.
     */
    public ViewControllerOwner<?> owner;

    public SendSMSLoginOwner(ViewControllerOwner<?> owner, View rootView) {
        if (PatchProxy.isSupport(new Object[]{owner, rootView}, this, changeQuickRedirect, false, "612fd9ae6a5874348946def23144abd7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{owner, rootView}, this, changeQuickRedirect, false, "612fd9ae6a5874348946def23144abd7");
            return;
        }
        this.owner = owner;
        // owner is assigned before the controller is created, so any call the controller makes
        // back into this object during creation already finds an owner to forward to.
        this.controller = SendSMSController.create(this, rootView);
    }

    @Override
    public FragmentActivity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f8b55166c914a36c5dca0096ed63cbc", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f8b55166c914a36c5dca0096ed63cbc");
        }
        return owner.getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f36ff63cd83e868ae23386710cb12cdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f36ff63cd83e868ae23386710cb12cdb");
            return;
        }
        owner.showLoading();
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae5dc836c60ff96fc2d06287e2e465bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae5dc836c60ff96fc2d06287e2e465bc");
            return;
        }
        owner.dismissLoading();
    }

    @Override
    public void addControllerView(View view) {

    }

    /**
     * Only a result whose getResult() is 1 counts as success; a result of 0 or any other code is
     * dropped without telling the controller.
     */
    public void handleResult(SendSmsResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "f3ef0d671481b0faffc93b0b6d36a76b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "f3ef0d671481b0faffc93b0b6d36a76b");
            return;
        }
        // The null test runs first, so getResult is never called on a null result.
        if (result != null && result.getResult() == 1) {
            controller.onSendSuccess();
        }
    }

    @Override
    public void onPostSuccess(SendSmsResult r) {
        // A null result is ignored by handleResult.
        handleResult(r);
    }

    @Override
    public void onPostFailure(EpassportException e) {

    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59656312af0c12ab7e838bbb09f6778f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59656312af0c12ab7e838bbb09f6778f");
            return;
        }
        // The controller is unsubscribed first, then loading is dismissed through owner, which
        // must still be set at this point.
        controller.unsubscribe();
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "269d54f9449a4458b17d808e1e51b15a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "269d54f9449a4458b17d808e1e51b15a");
            return;
        }
        // From here on owner is null, so the forwarding methods, including the dismissLoading
        // inside onStop, must not run after onDestroy.
        this.owner = null;
        controller.destroy();
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e6c5e78d3329f8669eec7b4edaae4e21", 4611686018427387904L)) {
            return (FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e6c5e78d3329f8669eec7b4edaae4e21");
        }
        return owner.getOwnerFragmentManager();
    }

    @Override
    public int mode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92363b44e02ca3bf71b6d8fd45ac8b16", 4611686018427387904L)) {
            // The dispatched value is cast to Integer and unboxed to the int return type.
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92363b44e02ca3bf71b6d8fd45ac8b16");
        }
        return owner.mode();
    }
}
