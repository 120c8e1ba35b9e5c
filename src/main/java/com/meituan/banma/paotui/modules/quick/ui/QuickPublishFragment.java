/*
 * Shows a frameless dialog with one quick-publish entry per partner platform, and shows or hides
 * each entry from a flag read on the QuickSettingsModel singleton. Tapping an entry closes the
 * dialog, maps the tapped view's id to a partner type, opens the waybill list for that type and
 * logs a click event. The close button only closes the dialog. Both paths go through removeSelf,
 * which reports how long the dialog was visible, measured from the time recorded in onViewCreated.
 * Every method first offers its call to the patch proxy and runs its own body only when no patch
 * takes it.
 */
package com.meituan.banma.paotui.modules.quick.ui;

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

import com.meituan.banma.errand.quickpublish.ui.WaybillListActivity;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.model.QuickSettingsModel;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 发布快送单弹窗
 */
public class QuickPublishFragment extends DialogFragment {
    /**
     * Patch hook that every method below checks first; the local code runs only when it reports no
     * support.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static String logTag;
    public ImageView dismissQuickPublish;
    public ImageView quickMeituan;
    public ImageView quickEleme;
    public ImageView quickBaidu;
    public LinearLayout meituanView;
    public LinearLayout elemeView;
    public LinearLayout baiduView;
    /**
     * Boot-relative timestamp in milliseconds; removeSelf subtracts it from the current clock to
     * get the shown duration.
     */
    public long startTime;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "f0a4269c95626399100a225875d77f4d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "f0a4269c95626399100a225875d77f4d", new Class[0], Void.TYPE);
        } else {
            // Tag used by removeSelf when it logs a failed removal.
            logTag = QuickPublishFragment.class.getSimpleName();
        }
    }

    public QuickPublishFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "35b28f59b6e9f94793f4438510707a98", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "35b28f59b6e9f94793f4438510707a98", new Class[0], Void.TYPE);
        } else {
            // Stays 0 until onViewCreated records the show time, so removeSelf before that reports
            // the raw elapsed-time clock as the duration.
            this.startTime = 0;
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "0c09846b97a57310ee20f5f1deed8cfa", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "0c09846b97a57310ee20f5f1deed8cfa", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, or it has no effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogFragmentTheme1);
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "86f0ef4070cf20eda33425ffa768828e", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            root = (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "86f0ef4070cf20eda33425ffa768828e", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            root = inflater.inflate(R.layout.fragment_quick_publish, null);
            // Binding must happen before updateViewVisibility, because that method reads the
            // injected row layouts, which would otherwise still be null.
            ButterKnife.inject(this, root);
            updateViewVisibility();
        }
        return root;
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "abba94457572077ad9e3f73d7131fc95", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "abba94457572077ad9e3f73d7131fc95", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Repeats the binding from onCreateView against the view the framework hands back.
        ButterKnife.inject(this, view);
        // Starts the display timer once the view exists. The boot-relative clock keeps wall-clock
        // changes from skewing the duration.
        this.startTime = SystemClock.elapsedRealtime();
    }

    private void updateViewVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "810c419372340bc57a38c5fa6f1f1874", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "810c419372340bc57a38c5fa6f1f1874", new Class[0], Void.TYPE);
            return;
        }
        // A disabled partner's entry takes no space, so the remaining entries close up.
        this.baiduView.setVisibility(QuickSettingsModel.getInstance().isSoundWithPush() ? View.VISIBLE : View.GONE);
        this.meituanView.setVisibility(QuickSettingsModel.getInstance().isAutoReceiveWithBanner() ? View.VISIBLE : View.GONE);
        this.elemeView.setVisibility(QuickSettingsModel.getInstance().isVibrateWithVoice() ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles a tap on a partner entry. The dialog is removed and timed first, then the tapped
     * view's id picks the partner type passed to both the waybill list and the click statistics.
     */
    public void onQuickPublishClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "f613d2955635c9e7d4994b6e1c16b7f9", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "f613d2955635c9e7d4994b6e1c16b7f9", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Commit only schedules the removal, so getActivity below still returns the host.
        removeSelf();
        // An unmatched id keeps 0. For example, quick_eleme yields 1, quick_baidu yields 2 and
        // quick_meituan yields 3.
        int partnerType = 0;
        switch (view.getId()) {
            case R.id.quick_eleme:
                partnerType = 1;
                break;
            case R.id.quick_baidu:
                partnerType = 2;
                break;
            case R.id.quick_meituan:
                partnerType = 3;
                break;
        }
        // The same partner type goes to the launched list screen and to the click event, so both
        // record the same tapped entry.
        WaybillListActivity.startWaybillList(getActivity(), partnerType);
        StatisticsUtil.logEvent(partnerType, "paotui_b_okord_okshdacct_ck");
    }

    /**
     * Close-button handler that removes the dialog without opening any list.
     */
    public void onDismissQuickPublish() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1ffdde5f6b1f22045f07fc2ff8d73dec", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1ffdde5f6b1f22045f07fc2ff8d73dec", new Class[0], Void.TYPE);
        } else {
            removeSelf();
        }
    }

    /**
     * Removes this fragment and reports how long it was shown.
     */
    private void removeSelf() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e5f29e38df5d4ab8ac43b9bf0c8340ad", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e5f29e38df5d4ab8ac43b9bf0c8340ad", new Class[0], Void.TYPE);
            return;
        }
        // Measured before removal. If startTime is still 0, this is the whole elapsed-realtime
        // value. For example, shown at 50000 ms and closed at 53200 ms gives 3200.
        long duration = SystemClock.elapsedRealtime() - this.startTime;
        FragmentActivity activity = getActivity();
        // No removal is attempted when the fragment has no host or the host is finishing, but the
        // duration event below is still logged.
        if (activity != null && !activity.isFinishing()) {
            try {
                // A failed commit, such as one rejected after the host has saved its state, is
                // caught and logged, so closing does not throw.
                activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
            } catch (Exception e) {
                LogUtils.log(logTag, (Object) ("dimiss Fragmentfailed" + Log.getStackTraceString(e)));
            }
        }
        // Logged on every call, whether or not the removal ran or succeeded.
        StatisticsUtil.logEventDuration("paotui_b_okord_okshd_sw", duration);
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "41bebf77a384d67a2ed248c4d30069d9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "41bebf77a384d67a2ed248c4d30069d9", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        // Clears the bound view fields so this fragment does not keep the destroyed view
        // hierarchy.
        ButterKnife.reset(this);
    }
}
