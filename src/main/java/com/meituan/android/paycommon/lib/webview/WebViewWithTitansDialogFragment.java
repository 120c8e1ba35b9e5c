/*
 * Web fragment that WebViewDialogActivity shows, where both the left arrow and the back handler
 * close the hosting activity. onCreate runs the base setup, then initViews swaps the left icon and
 * routes its clicks to closeDialog. handleBackPressed also calls closeDialog, which finishes the
 * activity only while the fragment is still attached.
 */
package com.meituan.android.paycommon.lib.webview;

import android.os.Bundle;
import android.view.View;

import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;
import com.meituan.android.paycommon.lib.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description: 弹框webviewfragment
 */
public class WebViewWithTitansDialogFragment extends PayBaseWebViewWithTitansFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "118a30ffa0338c897b429b89a1ef60a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "118a30ffa0338c897b429b89a1ef60a1");
            return;
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which must already have set the inherited leftIcon and
        // leftButton; otherwise initViews throws a NullPointerException.
        initViews();
    }

    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2cdc56837665033fb96b6fb206f5f55a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2cdc56837665033fb96b6fb206f5f55a");
            return;
        }
        leftIcon.setIcon(R.drawable.paycommon__webview_dialog_left_arrow);
        // This method reference becomes the click listener set on the inherited left button.
        leftButton.setClickListener(this::onLeftArrowClick);
    }

    private void onLeftArrowClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4d65bc1ad01f6b0c3b9398fd04dd6ca5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4d65bc1ad01f6b0c3b9398fd04dd6ca5");
            return;
        }
        closeDialog();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff5e4e0f50612c96fd881b0370e7ee98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff5e4e0f50612c96fd881b0370e7ee98");
            return;
        }
        super.onResume();
    }

    @Override
    public boolean handleBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b33ef60a892a6e9e030da5db78b492f3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b33ef60a892a6e9e030da5db78b492f3");
        }
        // Finishes the activity whatever page the web view is showing, then returns false to the
        // caller.
        closeDialog();
        return false;
    }


    private void closeDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9af748a320b2d1f74bdd59ab781bd92f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9af748a320b2d1f74bdd59ab781bd92f");
            return;
        }
        // getActivity returns null once the fragment is detached, for example on a late click
        // after teardown, and the finish is then skipped.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
