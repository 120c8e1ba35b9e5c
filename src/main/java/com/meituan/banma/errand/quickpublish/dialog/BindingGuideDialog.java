/*
 * Shows a guide dialog with two wired clicks: a close button and the entry bound to
 * mMeituanLayout. showBindingGuide builds, shows and reports the dialog, and the constructor
 * inflates the layout and attaches both listeners. Tapping the entry runs onMeituanClicked, which
 * checks the capture platform and then opens a page when the current environment is logged in,
 * lists waybills when the model already has shops, or shows a toast; the click handler then
 * dismisses the dialog. Every method first asks PatchProxy whether a replacement is registered,
 * and if so hands the call over and skips its own body.
 */
package com.meituan.banma.errand.quickpublish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.model.QuickPublishModel;
import com.meituan.banma.errand.quickpublish.model.QuickSettingsModel;
import com.meituan.banma.errand.quickpublish.ui.WaybillListActivity;
import com.meituan.banma.errand.quickpublish.utility.Stats;
import com.meituan.peisong.paotui.capture.CaptureFactory;
import com.meituan.peisong.paotui.capture.bean.ShopBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BindingGuideDialog extends Dialog {
    /**
     * Static redirect passed to every PatchProxy check in this class; as an uninitialised static
     * it starts out null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tappable entry whose visibility and click listener are set in the constructor;
     * onMeituanClicked compares the clicked view against it by reference to choose platform 3.
     */
    public View mMeituanLayout;
    /**
     * Spacer given the same visibility as mMeituanLayout, so the two appear and disappear
     * together.
     */
    public View mItemSpaceForMeituan;

    public BindingGuideDialog(@NonNull Context context, boolean isFirstLogin) {
        super(context);
        // super(context) has already run at this point; when the call is dispatched, no content
        // view is set and both view fields stay null.
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isFirstLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "29cb304598d4e6716bd7360d8fe31ad4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isFirstLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "29cb304598d4e6716bd7360d8fe31ad4");
            return;
        }
        setContentView(R.layout.errand_qp_dialog_binding_guide);
        mMeituanLayout = findViewById(R.id.meituan_layout);
        mItemSpaceForMeituan = findViewById(R.id.item_space_for_meituan);
        View.OnClickListener clickListener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c230046d595d1eef7917801c022449dd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c230046d595d1eef7917801c022449dd");
                    return;
                }
                // The handler runs before dismiss, and it catches its own exceptions, so the
                // dialog still closes when the handler returns early or fails.
                onMeituanClicked(v);
                dismiss();
            }
        };
        // The entry shows only when the settings are fully enabled and this is the first login;
        // for example, isFirstLogin false hides it whatever the settings say. The listener is
        // attached either way, but a GONE view receives no taps.
        boolean meituanEnabled = QuickSettingsModel.getInstance().isFullyEnabled() && isFirstLogin;
        int meituanViewVisibility = meituanEnabled ? View.VISIBLE : View.GONE;
        mMeituanLayout.setVisibility(meituanViewVisibility);
        mItemSpaceForMeituan.setVisibility(meituanViewVisibility);
        mMeituanLayout.setOnClickListener(clickListener);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "36086958b8b3b5c9d890b87d41f774fc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "36086958b8b3b5c9d890b87d41f774fc");
                    return;
                }
                dismiss();
            }
        });
    }


    /**
     * Reports the tap, maps the view to a platform, and routes the user by login state and known
     * shops; any exception is logged and swallowed so the click listener can still dismiss.
     */
    private void onMeituanClicked(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "1f85cd51f740898c890a784234ce9f42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "1f85cd51f740898c890a784234ce9f42");
            return;
        }
        try {
            Stats.reportEvent(this, "b_8ey6jm0h", "c_kud50g9a");
            // 美团入口对应平台 3，其余为 0
            final int platform = v == mMeituanLayout ? 3 : 0;
            // When no capture platform exists for this id, the handler ends silently with no
            // toast.
            if (CaptureFactory.getPlatform(getContext(), platform) == null) {
                return;
            }
            // Only platform 3 has routing; for 0 nothing further happens after the platform check.
            if (platform == 3) {
                List<ShopBean> shops = QuickPublishModel.getInstance(platform).getShops();
                // Being logged in takes priority, so the shop list fetched above is ignored in
                // that case.
                if (QuickPublishManager.getCurrentEnvironment().isLoggedIn()) {
                    QuickPublishManager.getPageHelper().openPage(getContext(), 0);
                } else if (shops != null && !shops.isEmpty()) {
                    WaybillListActivity.startWaybillList(getContext(), platform);
                } else {
                    ToastUtil.show(getContext().getResources().getString(R.string.errand_qp_meituan_account_not_available), true);
                }
            }
        } catch (Exception e) {
            CLogUtils.error("BindingGuideDialog", e);
        }
    }

    /**
     * Static entry point that builds the dialog, stops outside taps from cancelling it and shows
     * it. Only after show returns does it pass c_kud50g9a, the same string the click report uses,
     * to both statistics calls. Any failure is logged rather than thrown to the caller.
     */
    public static void showBindingGuide(Context context, boolean isFirstLogin) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isFirstLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "08e22c9ed546fb7adf9d9769dbcbbcca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isFirstLogin ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "08e22c9ed546fb7adf9d9769dbcbbcca");
            return;
        }
        try {
            BindingGuideDialog mDialog = new BindingGuideDialog(context,isFirstLogin);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
            Statistics.e(AppUtil.a(mDialog), "c_kud50g9a");
            Stats.reportSimpleEvent(mDialog, "c_kud50g9a");
        } catch (Exception e) {
            CLogUtils.error("BindingGuideDialog", e);
        }
    }
}
