/*
 * Binds the views of QuickPublishSettingsActivity's layout to the activity's public fields, and
 * wires the two account-info rows to the activity's click handlers. reset undoes the field
 * binding. inject must run after the activity's content view is set, because every lookup goes
 * through finder.findRequiredView on source, and the activity reads these fields afterwards. Each
 * method first offers its call to PatchProxy and skips its own body when PatchProxy.isSupport
 * accepts it.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.ui.view.CustomSwitchCompact;
import com.meituan.banma.paotui.ui.view.SettingsGroupView;
import com.meituan.banma.paotui.ui.view.SettingsItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickPublishSettingsActivity$$ViewInjector {
    /**
     * Passed to every PatchProxy.isSupport check in this class's static and instance methods. When
     * a check succeeds, accessDispatch handles the call and the method returns without running its
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public QuickPublishSettingsActivity$$ViewInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67c9ebc8383737b671bbb9221f47229d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67c9ebc8383737b671bbb9221f47229d", new Class[0], Void.TYPE);
            return;
        }
    }

    /**
     * Looks up nine views in source by resource id and stores them on target. Each
     * findRequiredView call gets a description naming the field, and for the two clickable rows
     * also the method, for its error when a view is absent.
     */
    public static void inject(ButterKnife.Finder finder, final QuickPublishSettingsActivity target, Object source) {
        if (PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "a7b9e4a6f3c71b9e6fb72b57764b5d5e", 4611686018427387904L, new Class[]{ButterKnife.Finder.class, QuickPublishSettingsActivity.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "a7b9e4a6f3c71b9e6fb72b57764b5d5e", new Class[]{ButterKnife.Finder.class, QuickPublishSettingsActivity.class, Object.class}, Void.TYPE);
            return;
        }
        target.elemeCb = (CustomSwitchCompact) finder.findRequiredView(source, R.id.eleme_cb, "field 'elemeCb'");
        target.baiduCb = (CustomSwitchCompact) finder.findRequiredView(source, R.id.baidu_cb, "field 'baiduCb'");
        target.meituanCb = (CustomSwitchCompact) finder.findRequiredView(source, R.id.meituan_cb, "field 'meituanCb'");
        target.meituanAccountInfo = (SettingsItemView) finder.findRequiredView(source, R.id.meituan_account_info, "field 'meituanAccountInfo'");
        // The view is kept in a local because it is both cast into baiduAccountInfo and given a
        // listener. The listener captures the final target, so a tap on this row calls
        // onBaiduAccountInfoClicked on that activity.
        View view = finder.findRequiredView(source, R.id.baidu_account_info, "field 'baiduAccountInfo' and method 'onBaiduAccountInfoClicked'");
        target.baiduAccountInfo = (SettingsItemView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8a0aca95797f6949f7b49943535a8b13", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8a0aca95797f6949f7b49943535a8b13", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                target.onBaiduAccountInfoClicked();
            }
        });
        // Same pattern for the second row: one lookup, stored as elemeAccountInfo, then a listener
        // that forwards taps to onElemeAccountInfoClicked.
        View elemeAccountInfoView = finder.findRequiredView(source, R.id.eleme_account_info, "field 'elemeAccountInfo' and method 'onElemeAccountInfoClicked'");
        target.elemeAccountInfo = (SettingsItemView) elemeAccountInfoView;
        elemeAccountInfoView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "00f53ed8b48f403f7c64ac7057a2342d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "00f53ed8b48f403f7c64ac7057a2342d", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                target.onElemeAccountInfoClicked();
            }
        });
        target.meituanSettingView = (SettingsGroupView) finder.findRequiredView(source, R.id.meituan_setting_view, "field 'meituanSettingView'");
        target.baiduSettingView = (SettingsGroupView) finder.findRequiredView(source, R.id.baidu_setting_view, "field 'baiduSettingView'");
        target.elemeSettingView = (SettingsGroupView) finder.findRequiredView(source, R.id.eleme_setting_view, "field 'elemeSettingView'");
    }

    /**
     * Clears the nine fields that inject assigned, so the activity no longer references those
     * views. The click listeners set in inject are left on the views.
     */
    public static void reset(QuickPublishSettingsActivity target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "54a59e417d7bc8e8bd56bded6660da72", 4611686018427387904L, new Class[]{QuickPublishSettingsActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "54a59e417d7bc8e8bd56bded6660da72", new Class[]{QuickPublishSettingsActivity.class}, Void.TYPE);
            return;
        }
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
