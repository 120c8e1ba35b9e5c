/*
 * Gives fragments a shared view lifecycle: onCreateView inflates the layout a subclass names,
 * makes its ButterKnife bindings and registers the fragment on the BusProvider bus, and
 * onDestroyView releases the registration and the bindings and closes any progress dialog.
 * Progress dialogs are forwarded to the hosting BaseActivity. Activity launches are wrapped so
 * that a thrown exception is logged instead of propagated. Each method first asks PatchProxy
 * whether to hand the call to accessDispatch instead of running its own body.
 */
package com.meituan.banma.paotui.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseFragment extends Fragment {
    /**
     * Static redirect read by every PatchProxy.isSupport check in this class; when a check reports
     * support, the method returns what accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = com.meituan.banma.paotui.ui.BaseActivity.class.getSimpleName();

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; it stays null until a
     * view has been created.
     */
    public Unbinder mUnBinder;

    /**
     * onCreateView is final, so this resource id is the only way a subclass chooses the view it
     * gets.
     */
    abstract public int getViewLayoutId();

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 12760768)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 12760768);
        }

        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        View rootView = inflater.inflate(getViewLayoutId(), container, false);
        mUnBinder = ButterKnife.bind(this, rootView);

        // Paired with the unregister call in onDestroyView, so each created view adds exactly one
        // registration that is later removed.
        BusProvider.getInstance().register(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7008906)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7008906);
            return;
        }

        // Undoes the registration made in onCreateView before the views are torn down.
        BusProvider.getInstance().unregister(this);

        super.onDestroyView();
        // Unbinding is skipped when either the view or the Unbinder is null, as happens when
        // onCreateView was dispatched through PatchProxy and never bound.
        if (getView() != null && mUnBinder != null) {
            mUnBinder.unbind();
        }
        // Closes any dialog opened through showProgressDialog so that it does not outlive the
        // view.
        dismissProgressDialog();
    }

    public void showProgressDialog(String message, Boolean isCancelable) {
        if (PatchProxy.isSupport(new Object[]{message, isCancelable}, this, changeQuickRedirect, 9362788)) {
            PatchProxy.accessDispatch(new Object[]{message, isCancelable}, this, changeQuickRedirect, 9362788);
        } else {
            // Only a BaseActivity host shows the dialog. Any other host, or a detached fragment
            // whose getActivity() is null and so fails instanceof, makes this a no-op.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showProgressDialog(message, isCancelable);
            }
        }
    }

    public void showProgressDialog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 7773247)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 7773247);
        } else {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).showProgressDialog(message);
            }
        }
    }

    public void dismissProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3305837)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3305837);
            return;
        }

        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{intent, requestCode}, this, changeQuickRedirect, 8757802)) {
            PatchProxy.accessDispatch(new Object[]{intent, requestCode}, this, changeQuickRedirect, 8757802);
        } else {
            // Any Exception from the launch, such as a missing target activity, is logged and
            // swallowed, so the caller gets no signal that nothing started.
            try {
                super.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                LogUtils.errorStackTrace(TAG, e);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 11647338)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 11647338);
        } else {
            try {
                // Same catch-and-log rule as startActivityForResult, for launches that expect no
                // result.
                super.startActivity(intent);
            } catch (Exception e) {
                LogUtils.errorStackTrace(TAG, e);
            }
        }
    }

}
