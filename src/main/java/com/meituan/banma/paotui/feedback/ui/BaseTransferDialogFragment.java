/*
 * Shows a two-button dialog whose title, two text lines, buttons and loading layout are bound from
 * transfer_dialog when the view is created. A StatusAction, set after view creation, supplies the
 * button labels and receives both clicks through performLeftAction and performRightAction. The
 * fragment registers itself on the shared bus while resumed and unregisters on pause. It clears
 * its view bindings when the view is destroyed. Every method first offers the call to PatchProxy
 * when changeQuickRedirect is set and isSupport accepts it.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.bus.BusProvider;
import com.meituan.banma.paotui.ui.LoadingLayout;
import com.meituan.banma.paotui.ui.fragments.BaseDialogFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseTransferDialogFragment extends BaseDialogFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView btnLeft;
    TextView btnRight;
    LoadingLayout loadingLayout;
    /**
     * Must be set through setStatusAction before either button is clicked, because both perform
     * methods call it without a null check.
     */
    StatusAction statusAction;
    TextView textOne;
    TextView textTwo;
    TextView title;

    /**
     * Supplies the button labels (left, right) and handles the button clicks of the dialog.
     */
    public interface StatusAction {
        String[] getButtonLabels();

        void onLeftClick();

        void onRightClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the PatchProxy check passes, its returned view replaces the inflated one and
        // nothing below runs.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5674)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5674);
        }
        // attachToRoot is false because the view is returned to the framework, which attaches it.
        // Injection must follow inflation so the ids can be found in this view.
        View view = inflater.inflate(R.layout.transfer_dialog, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5675)) {
            super.onViewCreated(view, savedInstanceState);
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5675);
        }
    }

    public void performLeftAction() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5676)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5676);
        } else {
            this.statusAction.onLeftClick();
        }
    }

    public void performRightAction() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5677)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5677);
        } else {
            this.statusAction.onRightClick();
        }
    }

    public void setStatusAction(StatusAction statusAction2) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{statusAction2}, this, changeQuickRedirect, false, 5678)) {
            this.statusAction = statusAction2;
            // Labels are read by index: element 1 goes to the right button and element 0 to the
            // left, so the array needs at least two entries. The buttons must already be injected,
            // so this only works after onCreateView.
            this.btnRight.setText(this.statusAction.getButtonLabels()[1]);
            this.btnLeft.setText(this.statusAction.getButtonLabels()[0]);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{statusAction2}, this, changeQuickRedirect, false, 5678);
    }

    @Override
    public void onPause() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5679)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5679);
            return;
        }
        super.onPause();
        // Unregistering here matches the register in onResume, so the fragment receives bus events
        // only between resume and pause.
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onResume() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5680)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5680);
            return;
        }
        super.onResume();
        BusProvider.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5681)) {
            super.onDestroy();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5681);
        }
    }

    @Override
    public void onDestroyView() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5682)) {
            super.onDestroyView();
            // Resetting after the super call drops the references to the destroyed views; the
            // getters below return null from then on.
            ButterKnife.reset(this);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5682);
    }

    /**
     * These getters let subclasses fill the bound views; each returns null before injection and
     * after reset.
     */
    public TextView getTitle() {
        return this.title;
    }

    public TextView getTextOne() {
        return this.textOne;
    }

    public TextView getTextTwo() {
        return this.textTwo;
    }

    public TextView getBtnRight() {
        return this.btnRight;
    }

    public LoadingLayout getLoadingLayout() {
        return this.loadingLayout;
    }
}
