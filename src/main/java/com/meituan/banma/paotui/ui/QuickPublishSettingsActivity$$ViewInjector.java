/*
 * Binds the quick-publish settings screen's views to the activity's fields. inject looks up each
 * view by id in the source, casts it to the field's widget type and stores it on the target. For
 * the Baidu and Eleme account rows it also attaches click listeners that call back into the
 * activity. reset clears the same nine fields. Each entry point first checks the static
 * ChangeQuickRedirect; when it is set and PatchProxy reports support, the call goes to
 * PatchProxy.accessDispatchVoid instead of running the body.
 */
package com.meituan.banma.paotui.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.ui.view.CustomSwitchCompact;
import com.meituan.banma.paotui.ui.view.SettingsGroupView;
import com.meituan.banma.paotui.ui.view.SettingsItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickPublishSettingsActivity$$ViewInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void inject(ButterKnife.Finder finder, final QuickPublishSettingsActivity target, Object source) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 5855)) {
            // The text argument names the field, and for the two clickable rows also the handler,
            // for the error raised when the id is missing from the source. So every id looked up
            // here must exist in the layout being injected.
            target.elemeCb = (CustomSwitchCompact) finder.findRequiredView(source, R.id.eleme_cb, "field 'elemeCb'");
            target.baiduCb = (CustomSwitchCompact) finder.findRequiredView(source, R.id.baidu_cb, "field 'baiduCb'");
            target.meituanCb = (CustomSwitchCompact) finder.findRequiredView(source, R.id.meituan_cb, "field 'meituanCb'");
            target.meituanAccountInfo = (SettingsItemView) finder.findRequiredView(source, R.id.meituan_account_info, "field 'meituanAccountInfo'");
            View view = finder.findRequiredView(source, R.id.baidu_account_info, "field 'baiduAccountInfo' and method 'onBaiduAccountInfoClicked'");
            target.baiduAccountInfo = (SettingsItemView) view;
            // The listener captures target, so each click reaches the activity's handler. reset
            // does not remove this listener from the view.
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View clickedView) {
                    // The same redirect check as in inject, applied on every click before
                    // forwarding to the activity.
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, 5857)) {
                        target.onBaiduAccountInfoClicked();
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{clickedView}, this, changeQuickRedirect, false, 5857);
                    }
                }
            });
            View view2 = finder.findRequiredView(source, R.id.eleme_account_info, "field 'elemeAccountInfo' and method 'onElmeAccountInfoClicked'");
            target.elemeAccountInfo = (SettingsItemView) view2;
            view2.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View clickedView) {
                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, 5856)) {
                        target.onElmeAccountInfoClicked();
                    } else {
                        PatchProxy.accessDispatchVoid(new Object[]{clickedView}, this, changeQuickRedirect, false, 5856);
                    }
                }
            });
            // The three group views are stored last; the activity later shows or hides them as
            // whole sections.
            target.meituanSettingView = (SettingsGroupView) finder.findRequiredView(source, R.id.meituan_setting_view, "field 'meituanSettingView'");
            target.baiduSettingView = (SettingsGroupView) finder.findRequiredView(source, R.id.baidu_setting_view, "field 'baiduSettingView'");
            target.elemeSettingView = (SettingsGroupView) finder.findRequiredView(source, R.id.eleme_setting_view, "field 'elemeSettingView'");
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{finder, target, source}, null, changeQuickRedirect, true, 5855);
    }

    /**
     * Sets every field to null, so the activity no longer holds the views. Any read of these
     * fields after this, and before another inject, gives null.
     */
    public static void reset(QuickPublishSettingsActivity target) {
        target.elemeCb = null;
        target.baiduCb = null;
        target.meituanCb = null;
        target.meituanAccountInfo = null;
        target.baiduAccountInfo = null;
        target.elemeAccountInfo = null;
        target.meituanSettingView = null;
        target.baiduSettingView = null;
        target.elemeSettingView = null;
    }
}
