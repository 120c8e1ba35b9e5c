/*
 * A Fragment base class that keeps the fragment registered on the shared BusProvider bus from
 * onCreate until onDestroy, and records whether the fragment is currently resumed. It releases
 * ButterKnife bindings when the view is destroyed and owns one progress dialog, created lazily and
 * shared by all showProgressDialog overloads. onDestroy dismisses and drops that dialog. Every
 * method except the plain getter first offers the call to PatchProxy and skips its own body when
 * the call is dispatched there.
 */
package com.meituan.banma.paotui.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Unbinder;

import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.errand.common.ui.view.PaotuiProgressDialog;
import com.meituan.banma.errand.common.utility.DialogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseFragment extends Fragment {
    /**
     * Released in onDestroyView only when both it and the fragment's view are non-null; nothing in
     * this class assigns it.
     */
    public Unbinder mUnBinder;
    /**
     * One instance is reused across every showProgressDialog call, so message, cancelable flag and
     * dismiss listener carry over between calls until overwritten.
     */
    public PaotuiProgressDialog mPaotuiProgressDialog;
    /**
     * True between onResume and onPause, false before the first resume and after any pause.
     */
    public boolean isShow;
    /**
     * Static redirect handed to PatchProxy on each method entry to decide whether that method's
     * call is dispatched elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports support for this method, the call and its arguments go to
        // accessDispatch and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5939540)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5939540);
            return;
        }
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so bus events reach this fragment for its whole
        // created lifetime.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3327742)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3327742);
            return;
        }
        super.onPause();
        this.isShow = false;
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10966819)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10966819);
            return;
        }
        super.onResume();
        this.isShow = true;
    }

    public boolean isShow() {
        return this.isShow;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10256025)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10256025);
            return;
        }
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
        // The dialog is dismissed before the reference is cleared, so it is not left showing.
        // After the reference is cleared, a later showProgressDialog builds a fresh dialog.
        dismissProgressDialog();
        this.mPaotuiProgressDialog = null;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4621502)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4621502);
            return;
        }
        super.onDestroyView();
        // The getView check skips unbinding when no view was ever created.
        if (getView() != null && this.mUnBinder != null) {
            this.mUnBinder.unbind();
        }
    }

    /**
     * The fragment must be attached, because getActivity() supplies the InputMethodManager; flag 0
     * hides the keyboard with no extra conditions.
     */
    public void hideSoftInput(EditText target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, 2715279)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, 2715279);
        } else {
            ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the dispatch argument array.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7574512)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7574512);
            return;
        }
        super.setUserVisibleHint(visible);
    }

    public void showProgressDialog(String message, Boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{message, cancelable}, this, changeQuickRedirect, 9620305)) {
            PatchProxy.accessDispatch(new Object[]{message, cancelable}, this, changeQuickRedirect, 9620305);
            return;
        }
        // Creating the dialog lazily needs a non-null getContext(), so the fragment must be
        // attached at the first call.
        if (this.mPaotuiProgressDialog == null) {
            this.mPaotuiProgressDialog = new PaotuiProgressDialog(getContext());
        }
        // cancelable is a boxed Boolean, so passing null throws NullPointerException when it is
        // unboxed.
        this.mPaotuiProgressDialog.setCancelable(cancelable.booleanValue());
        this.mPaotuiProgressDialog.setMessage(message);
        // Any exception from showing the dialog is caught and dropped, so the caller continues as
        // if the dialog had been shown.
        try {
            DialogUtil.showDialog(this.mPaotuiProgressDialog);
        } catch (Exception e) {
        }
    }

    public void showProgressDialog(String message, Boolean cancelable, DialogInterface.OnDismissListener listener) {
        if (PatchProxy.isSupport(new Object[]{message, cancelable, listener}, this, changeQuickRedirect, 6312036)) {
            PatchProxy.accessDispatch(new Object[]{message, cancelable, listener}, this, changeQuickRedirect, 6312036);
            return;
        }
        if (this.mPaotuiProgressDialog == null) {
            this.mPaotuiProgressDialog = new PaotuiProgressDialog(getContext());
        }
        this.mPaotuiProgressDialog.setCancelable(cancelable.booleanValue());
        this.mPaotuiProgressDialog.setMessage(message);
        // The listener stays on the shared dialog afterwards, because the two-argument overload
        // never resets it.
        this.mPaotuiProgressDialog.setOnDismissListener(listener);
        try {
            DialogUtil.showDialog(this.mPaotuiProgressDialog);
        } catch (Exception e) {
        }
    }

    public void showProgressDialog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 4526675)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 4526675);
        } else {
            // Defaults to a non-cancelable dialog.
            showProgressDialog(message, false);
        }
    }

    public void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6568772)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6568772);
        } else {
            // Only dismisses the dialog; the instance is kept for the next showProgressDialog.
            DialogUtil.dismissDialog(this.mPaotuiProgressDialog);
        }
    }
}
