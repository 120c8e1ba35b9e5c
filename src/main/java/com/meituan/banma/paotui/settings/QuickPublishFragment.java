/*
 * Shows a frameless dialog offering quick-publish shortcuts for up to three order sources, with
 * each row shown or hidden according to QuickSettingsModel. onCreateView inflates the layout,
 * binds views with ButterKnife and sets their visibility; onViewCreated binds again and records
 * the open time. Tapping a shortcut removes the dialog, opens WaybillListActivity with a numeric
 * order type and logs the click, while the dismiss button only removes the dialog. Each removal
 * through dismissFragment logs how long the dialog was open, and onDestroyView releases the
 * bindings.
 */
package com.meituan.banma.paotui.settings;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.model.QuickSettingsModel;
import com.meituan.banma.paotui.ui.WaybillListActivity;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickPublishFragment extends DialogFragment {
    /**
     * Robust patch hook: each method checks it with its own id and, if PatchProxy supports that
     * id, hands the whole call to the patch instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = QuickPublishFragment.class.getSimpleName();
    /**
     * These views are filled by ButterKnife.inject from the inflated layout and released by
     * ButterKnife.reset in onDestroyView, so they are only usable between those calls.
     */
    ImageView baiduButton;
    LinearLayout baiduView;
    ImageView dismissButton;
    ImageView elemeButton;
    LinearLayout elemeView;
    ImageView meituanButton;
    LinearLayout meituanView;
    /**
     * Set in onViewCreated. If dismissFragment ran before that, the duration would be measured
     * from 0, which is the whole time since boot; after an hour of uptime that logs 3600000 ms.
     */
    long startTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5528)) {
            super.onCreate(savedInstanceState);
            // Style 2 is DialogFragment.STYLE_NO_FRAME, so the dialog draws no frame of its own
            // and DialogFragmentTheme1 styles the window.
            setStyle(2, R.style.DialogFragmentTheme1);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5528);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5529)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5529);
        }
        // Inflated without a parent, so the root view's layout_ attributes are not turned into
        // layout params here.
        View view = inflater.inflate(R.layout.fragment_quick_publish, null);
        // Binding must happen before updateViews, which reads baiduView, meituanView and
        // elemeView.
        ButterKnife.inject((Object) this, view);
        // Visibility is set before the view is returned, so the dialog first appears showing only
        // the enabled sources.
        updateViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5530)) {
            super.onViewCreated(view, savedInstanceState);
            ButterKnife.inject((Object) this, view);
            // This is elapsed real time since boot, so the logged duration counts the whole
            // time the dialog stays open.
            this.startTime = SystemClock.elapsedRealtime();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5530);
    }

    /**
     * Shows each source row when its QuickSettingsModel flag is on and hides it otherwise, using
     * View.VISIBLE (0) and View.GONE (8); GONE also frees the row's space. For example, with only
     * the Eleme flag on, only elemeView stays visible.
     */
    private void updateViews() {
        int i;
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5531)) {
            int i3;
            LinearLayout linearLayout = this.baiduView;
            if (QuickSettingsModel.getInstance().isBaiduEnabled()) {
                i3 = 0;
            } else {
                i3 = 8;
            }
            linearLayout.setVisibility(i3);
            linearLayout = this.meituanView;
            if (QuickSettingsModel.getInstance().isMeituanEnabled()) {
                i3 = 0;
            } else {
                i3 = 8;
            }
            linearLayout.setVisibility(i3);
            LinearLayout linearLayout2 = this.elemeView;
            if (QuickSettingsModel.getInstance().isElemeEnabled()) {
                i = 0;
            } else {
                i = 8;
            }
            linearLayout2.setVisibility(i);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5531);
    }

    /**
     * Handler for the dismiss button: it removes the dialog without opening any list.
     */
    public void onDismissClicked() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5534)) {
            dismissFragment();
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5534);
        }
    }

    /**
     * Measures the open time first, then removes the fragment with a transaction. Removal is
     * skipped when there is no activity or the activity is finishing, and any exception from
     * commit is logged rather than thrown. The duration event is recorded in all of these cases.
     */
    private void dismissFragment() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5532)) {
            long duration = SystemClock.elapsedRealtime() - this.startTime;
            FragmentActivity activity = getActivity();
            if (!(activity == null || activity.isFinishing())) {
                try {
                    activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
                } catch (Exception e) {
                    LogUtils.log(TAG, (Object) ("dimiss Fragmentfailed" + Log.getStackTraceString(e)));
                }
            }
            StatisticsUtil.logDuration("paotui_b_okord_okshd_sw", duration);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5532);
    }

    /**
     * Maps the tapped view's id to an order type: meituan 3, eleme 1, baidu 2, and 0 for any other
     * id. The dialog is removed before the list opens, and the same orderType is both passed to
     * WaybillListActivity and logged with the click.
     */
    public void onQuickPublishClicked(View v) {
        int orderType = 0;
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5533)) {
            dismissFragment();
            switch (v.getId()) {
                case R.id.quick_meituan:
                    orderType = 3;
                    break;
                case R.id.quick_eleme:
                    orderType = 1;
                    break;
                case R.id.quick_baidu:
                    orderType = 2;
                    break;
            }
            WaybillListActivity.startWaybillList(getActivity(), orderType);
            StatisticsUtil.logClick(orderType, "paotui_b_okord_okshdacct_ck");
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 5533);
    }

    @Override
    public void onDestroyView() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5535)) {
            super.onDestroyView();
            // Releases the bindings made in onCreateView and onViewCreated, so the fragment keeps
            // no view references after its view is destroyed.
            ButterKnife.reset((Object) this);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5535);
    }
}
