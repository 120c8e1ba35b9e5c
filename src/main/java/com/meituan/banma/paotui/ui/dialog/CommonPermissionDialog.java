/*
 * Shows a permission explanation dialog with an icon, a title and a description. The caller calls
 * init, which captures the three values in a layout callback handed to the base class. That
 * callback names the layout and theme resources, fills the views and sizes the window. Each method
 * first asks PatchProxy whether a redirect applies and, if so, returns the dispatched result
 * instead of running its own body.
 */
package com.meituan.banma.paotui.ui.dialog;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonPermissionDialog extends BaseDialogFragment {
    /**
     * Static redirect handle that init passes to PatchProxy; the anonymous callback keeps a
     * separate one of its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns this so the call can be chained onto construction. drawableResId must name a
     * drawable resource; title and des go straight to TextView.setText.
     */
    public CommonPermissionDialog init(final Context context, @DrawableRes final int drawableResId, final String title, final String des) {
        Object[] objArr = new Object[]{context, new Integer(drawableResId), title, des};
        ChangeQuickRedirect changeQuickRedirect = CommonPermissionDialog.changeQuickRedirect;
        // When PatchProxy reports a redirect, its result is cast back to this class and returned,
        // skipping the callback setup below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "58603365687ca5141129f9789d11bdbf", 4611686018427387904L)) {
            return (CommonPermissionDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "58603365687ca5141129f9789d11bdbf");
        }
        // The parameters are final so the anonymous callback can still read them when initView
        // runs after init has returned.
        super.init(context, new DialogLayoutCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void initView(BaseDialogFragment baseDialogFragment, View view) {
                Object[] objArr = {baseDialogFragment, view};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "c65b41b3dba65fcbb928b1bc1809330d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "c65b41b3dba65fcbb928b1bc1809330d");
                    return;
                }
                ((ImageView) view.findViewById(R.id.permission_icon)).setImageResource(drawableResId);
                ((TextView) view.findViewById(R.id.permission_title)).setText(title);
                ((TextView) view.findViewById(R.id.permission_des)).setText(des);
                // Applies to the outer dialog rather than the callback, so the back key or a touch
                // outside can close it.
                CommonPermissionDialog.this.setCancelable(true);
            }

            // Dismiss and cancel need no extra handling here.
            @Override
            public void onDismiss(BaseDialogFragment baseDialogFragment) {
            }

            @Override
            public void onCancel(BaseDialogFragment baseDialogFragment) {
            }

            @Override
            public void setWindowStyle(Window window) {
                Object[] objArr = {window};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "cc366745a020d4d9e144cb9e9d177a07", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "cc366745a020d4d9e144cb9e9d177a07");
                    return;
                }
                // The window fills the screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // The layout must contain permission_icon, permission_title and permission_des, or
            // findViewById in initView returns null and the following setter calls throw.
            @Override
            public int bindLayout() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "25cd762595c942690f5b3d687ac3b165", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "25cd762595c942690f5b3d687ac3b165")).intValue();
                }
                return R.layout.common_dialog_permission;
            }

            @Override
            public int bindTheme() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "ca2a985d5dcf1fc8c49ca8e44d9c44bf", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, false, "ca2a985d5dcf1fc8c49ca8e44d9c44bf")).intValue();
                }
                return R.style.CommonPermissionDialogStyle;
            }
        });
        // The same instance, now configured, is returned for chaining.
        return this;
    }
}
