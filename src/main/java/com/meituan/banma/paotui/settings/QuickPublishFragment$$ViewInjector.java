/*
 * Binds QuickPublishFragment's views from a layout and wires their click handlers, and clears
 * those bindings on reset. inject looks up each required view through the ButterKnife Finder and
 * stores it in the fragment's package-visible field. Each of the four image buttons gets a
 * listener: the dismiss button calls onDismissClicked, and the three platform buttons all call
 * onQuickPublishClicked with the clicked view, which tells them apart by id. The three container
 * layouts are stored without listeners, and reset only nulls the seven fields.
 */
package com.meituan.banma.paotui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickPublishFragment$$ViewInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void inject(final ButterKnife.Finder finder, final QuickPublishFragment target, Object source) {
        // Unless a patch redirect accepts this call through PatchProxy.isSupport, the bindings
        // below run; otherwise accessDispatchVoid replaces the whole method.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 5520)) {
            // findRequiredView fails when the id is missing from source, and the description
            // string names the field and the method for that error.
            View view = finder.findRequiredView(source, R.id.dismiss_quick_publish, "field 'dismissQuickPublish' and method 'onDismissQuickPublish'");
            target.dismissButton = (ImageView) view;
            // The listener captures target, so a click always reaches the fragment instance passed
            // to this inject call.
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5524)) {
                        target.onDismissClicked();
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 5524);
                }
            });
            // The three platform buttons share one handler. onQuickPublishClicked reads v.getId()
            // to choose the order type, so these ids must match its switch cases.
            view = finder.findRequiredView(source, R.id.quick_meituan, "field 'quickMeituan' and method 'onQuickPublishClicked'");
            target.meituanButton = (ImageView) view;
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5523)) {
                        target.onQuickPublishClicked(v);
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 5523);
                }
            });
            view = finder.findRequiredView(source, R.id.quick_eleme, "field 'quickEleme' and method 'onQuickPublishClicked'");
            target.elemeButton = (ImageView) view;
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5522)) {
                        target.onQuickPublishClicked(v);
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 5522);
                }
            });
            view = finder.findRequiredView(source, R.id.quick_baidu, "field 'quickBaidu' and method 'onQuickPublishClicked'");
            target.baiduButton = (ImageView) view;
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5521)) {
                        target.onQuickPublishClicked(v);
                        return;
                    }
                    PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 5521);
                }
            });
            // The container rows are bound only so updateViews can toggle their visibility; they
            // get no click handler.
            target.meituanView = (LinearLayout) finder.findRequiredView(source, R.id.meituan_view, "field 'meituanView'");
            target.elemeView = (LinearLayout) finder.findRequiredView(source, R.id.eleme_view, "field 'elemeView'");
            target.baiduView = (LinearLayout) finder.findRequiredView(source, R.id.baidu_view, "field 'baiduView'");
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 5520);
    }

    /**
     * Called through ButterKnife.reset in the fragment's onDestroyView. Afterwards the fields are
     * null, so updateViews would fail until inject runs again.
     */
    public static void reset(QuickPublishFragment target) {
        target.dismissButton = null;
        target.meituanButton = null;
        target.elemeButton = null;
        target.baiduButton = null;
        target.meituanView = null;
        target.elemeView = null;
        target.baiduView = null;
    }
}
