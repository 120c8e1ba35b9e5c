/*
 * Base fragment that inflates the layout named by getLayoutId and keeps the fragment registered on
 * the event bus while its view exists. When the view is destroyed, it unregisters and asks a
 * CommonBaseActivity host to dismiss its progress dialog. Starting activities is wrapped so that
 * failures are logged instead of crashing.
 */
package com.meituan.banma.errand.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CommonBaseFragment extends Fragment {
    public static final String TAG = CommonBaseActivity.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 11861051)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, 11861051);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Registering here and unregistering in onDestroyView ties bus delivery to the view's
        // lifetime, so a fragment whose view is rebuilt from the back stack registers again.
        BusProvider.a().a(this);
        return view;
    }

    public abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6385268)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6385268);
            return;
        }
        BusProvider.a().b(this);
        super.onDestroyView();
        // Runs after super, so the host's progress dialog closes whenever this fragment's view
        // goes away.
        hideActivityDialog();
    }

    public void hideActivityDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5609077)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5609077);
        } else if (getActivity() instanceof CommonBaseActivity) {
            ((CommonBaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(requestCode)}, this, changeQuickRedirect, 4887337)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Integer(requestCode)}, this, changeQuickRedirect, 4887337);
            return;
        }
        try {
            // Exceptions from starting are logged under TAG and swallowed, as in
            // CommonBaseActivity.
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            CLogUtils.a(TAG, e);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 3348906)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 3348906);
            return;
        }
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            CLogUtils.a(TAG, e);
        }
    }
}
