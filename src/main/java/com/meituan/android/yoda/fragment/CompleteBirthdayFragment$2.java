/*
 * Handles the result of the birthday fragment's initial info request. On success it posts a
 * runnable from the lambda factory onto the fragment with a 300 ms delay, and on failure it hands
 * the action and error to the fragment's handleError. focusInput moves focus to the fragment's
 * edit text and opens the soft keyboard. It reads that edit text through the fragment's static
 * getEditText accessor. Each method first offers the call to PatchProxy and skips its own body
 * when a redirect is accepted.
 */
package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CompleteBirthdayFragment$2 implements IRequestListener<YodaResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; every callback acts on this fragment.
     */
    public final CompleteBirthdayFragment fragment;

    public CompleteBirthdayFragment$2(CompleteBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String data, @NonNull YodaResult response) {
        Object[] os = {data, response};
        ChangeQuickRedirect redirect = CompleteBirthdayFragment$2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "ef08021fa855149761544f75f38ef79a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "ef08021fa855149761544f75f38ef79a");
            return;
        }
        // The runnable only runs after 300 ms, so the fragment's views must still exist when it
        // fires.
        fragment.postDelayed(CompleteBirthdayFragment$2$$Lambda$1.lambdaFactory$(this), 300L);
    }

    private void focusInput() {
        Object[] os = new Object[0];
        ChangeQuickRedirect redirect = CompleteBirthdayFragment$2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "1b4ab9e4b2c9fa3cc636d310d11e3caf",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "1b4ab9e4b2c9fa3cc636d310d11e3caf");
            return;
        }
        // getEditText returns the field as it stands, so this needs onViewCreated to have assigned
        // it before the task runs.
        CompleteBirthdayFragment.getEditText(fragment).requestFocus();
        ViewUtil.showSoftInput(CompleteBirthdayFragment.getEditText(fragment));
    }

    @Override
    public void onFailure(String action, @NonNull com.meituan.android.yoda.retrofit.Error error) {
        Object[] os = {action, error};
        ChangeQuickRedirect redirect = CompleteBirthdayFragment$2.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, redirect, false, "8e2c4f8e1b3f9c1d84232c922c3a6301",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, redirect, false, "8e2c4f8e1b3f9c1d84232c922c3a6301");
            return;
        }
        // false is passed as the third argument and the return value is ignored, unlike the verify
        // error path, which passes true and branches on the result.
        fragment.handleError(action, error, false);
    }

    /**
     * focusInput is private; this static method lets other classes invoke it on a given listener.
     */
    public static void focusInputOf(CompleteBirthdayFragment$2 listener) {
        listener.focusInput();
    }
}
