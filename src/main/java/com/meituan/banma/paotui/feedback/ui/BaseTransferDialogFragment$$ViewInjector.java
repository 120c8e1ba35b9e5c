/*
 * Binds the views of a dialog layout to a BaseTransferDialogFragment's fields and clears them
 * again. inject looks up six required views in source by id and casts them to the field types. It
 * also sets click listeners on the two buttons, which forward to the fragment's performLeftAction
 * and performRightAction. reset nulls the same six fields. Each method and listener first asks
 * PatchProxy whether a patch is registered in its changeQuickRedirect; if so, it dispatches to
 * that patch instead of running its own body.
 */
package com.meituan.banma.paotui.feedback.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.ui.LoadingLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseTransferDialogFragment$$ViewInjector {
    /**
     * Stays null until a patch is set, and while it is null every check below falls through to the
     * normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Clears exactly the six fields inject sets, so a field added to inject but not here would
     * keep its view after reset.
     */
    public static void reset(BaseTransferDialogFragment target) {
        target.title = null;
        target.textOne = null;
        target.textTwo = null;
        target.btnLeft = null;
        target.btnRight = null;
        target.loadingLayout = null;
    }

    public static void inject(ButterKnife.Finder finder, final BaseTransferDialogFragment target, Object source) {
        // The receiver here is null and the flag is true, while the instance listeners below pass
        // this and false.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 5665)) {
            target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
            target.textOne = (TextView) finder.findRequiredView(source, R.id.text_one, "field 'textOne'");
            target.textTwo = (TextView) finder.findRequiredView(source, R.id.text_two, "field 'textTwo'");
            // findRequiredView fails when the id is absent, and the message names both the field
            // and the click handler tied to it.
            View view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onLeftButtonClick'");
            target.btnLeft = (TextView) view;
            // target is final so the anonymous listener can capture it, and each click calls the
            // fragment directly.
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View clickedView) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, 5667)) {
                        target.performLeftAction();
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{clickedView}, this, changeQuickRedirect, false, 5667);
                    }
                }
            });
            View btnRightView = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onRightButtonClick'");
            target.btnRight = (TextView) btnRightView;
            btnRightView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View clickedView) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, 5666)) {
                        target.performRightAction();
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{clickedView}, this, changeQuickRedirect, false, 5666);
                    }
                }
            });
            target.loadingLayout = (LoadingLayout) finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
            // Returns here so the dispatch below runs only when the check chose the patch.
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 5665);
    }
}
