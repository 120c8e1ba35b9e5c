/*
 * Base dialog fragment that shows frameless, full-screen and transparent, uses the dialog theme
 * from BizThemeManager, and forwards loading state to a loading view. The lifecycle hooks rely on
 * Android's order: onCreate sets the style before the dialog exists, onActivityCreated configures
 * the window around the superclass call, onStop keeps a still-showing dialog visible, and
 * onDestroy releases the listener. Subclasses report status changes of type U through the optional
 * DialogListener, and nested fragments go to the child fragment manager.
 */
package com.meituan.epassport.core.basis;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.epassport.dialog.BaseDialogFragment;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

abstract public class SimpleDialogFragment<T, U> extends BaseDialogFragment implements ViewControllerOwner<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Optional receiver of status changes; it is set through setListener and cleared in onDestroy,
     * so it may be null.
     */
    public DialogListener<U> listener;

    public void setListener(DialogListener<U> listener) {
        this.listener = listener;
    }

    /**
     * Callback through which a subclass reports a new status of type U to the dialog's owner.
     */
    public interface DialogListener<U> {
        void onChanged(U status);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If PatchProxy reports a replacement for a method, the call is handed to accessDispatch
        // and the body does not run; every override here follows this pattern.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2d158f156e67bdac01bb7c200e70ea52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2d158f156e67bdac01bb7c200e70ea52");
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        // STYLE_NO_FRAME removes the dialog's frame and background.
        setStyle(DialogFragment.STYLE_NO_FRAME, BizThemeManager.theme.getDialogTheme());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f7b701b670cad445e8ae66f53fdffb87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "f7b701b670cad445e8ae66f53fdffb87");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void addControllerView(View view) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5ad2a8db0d3b4ff8c33b28e604bfb1e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5ad2a8db0d3b4ff8c33b28e604bfb1e8");
            return;
        }
        // requestFeature only takes effect before content is set, and the superclass
        // onActivityCreated puts the fragment view into the dialog, so the no-title request must
        // come first.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        // These settings follow the content: a transparent background, -1 by -1 (MATCH_PARENT both
        // ways) for a full-screen window, and no resize when the soft keyboard opens.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(-1, -1);
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb7490a1fd2a3d008b3aa68be766493d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb7490a1fd2a3d008b3aa68be766493d");
            return;
        }
        // Turns on the loading indicator; dismissLoading sets the same flag back to false.
        loadingView.setLoading(true);
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30d69152a10cd11b9a6b531d3a3cd606", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30d69152a10cd11b9a6b531d3a3cd606");
            return;
        }
        loadingView.setLoading(false);
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a7375fc7af4331bd8884d2629a4c520", 4611686018427387904L)) {
            return (FragmentManager)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a7375fc7af4331bd8884d2629a4c520");
        }
        // Child manager, so fragments shown from here are tied to this dialog fragment's
        // lifecycle.
        return getChildFragmentManager();
    }


    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7a15bacddf12330d794809a078e8768", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7a15bacddf12330d794809a078e8768");
            return;
        }
        super.onStop();
        // If the dialog is still showing when the fragment stops, its decor view is forced
        // visible. Any exception, such as one from a null window, is swallowed so that onStop
        // completes.
        try {
            if (getDialog() != null && getDialog().isShowing()) {
                getDialog().getWindow().getDecorView().setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // ignore
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcd55f0052c64f936e09f5cfdd5df21f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcd55f0052c64f936e09f5cfdd5df21f");
            return;
        }
        super.onDestroy();
        // Dropping the listener after super.onDestroy means the destroyed fragment no longer holds
        // its owner's callback.
        listener = null;
    }

}
